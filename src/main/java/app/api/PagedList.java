/*
 * Pairs a ListResponsePage with one page of items and an optional overall total, storing -1 when
 * no total is given.
 */
package app.api;

import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PagedList<T> {
    @Nullable
    public List<? extends T> items;
    @Nullable
    public Integer total;
    @NotNull
    public ListResponsePage page;

    @Nullable
    public final List<T> getItems() {
        // The unchecked cast returns the stored list object itself as List<T>, without copying.
        return (List<T>) this.items;
    }


    public final void setItems(@Nullable List<? extends T> items) {
        this.items = items;
    }

    @Nullable
    public final Integer getTotal() {
        return this.total;
    }

    public final void setTotal(@Nullable Integer total) {
        this.total = total;
    }

    /**
     * page is marked not-null but not checked, so a null from a Java caller is stored as is.
     */
    public PagedList(@NotNull ListResponsePage page, @Nullable List<? extends T> items, @Nullable Integer total) {
        this.page = page;
        this.items = items;
        this.total = total;
    }

    /** A page without a known item total (total -1). */
    public PagedList(@NotNull ListResponsePage page, @Nullable List<? extends T> items) {
        this(page, items, -1);
    }

    // Default-argument constructor: bit 4 of the mask selects a total of -1
    public PagedList(ListResponsePage page, List items, Integer total, int mask, DefaultConstructorMarker marker) {
        // Only bit 4 matters: mask 4 with total 7 stores -1, mask 0 stores 7, and the other bits
        // and the marker are ignored.
        this(page, items, (mask & 4) != 0 ? Integer.valueOf(-1) : total);
    }

    @NotNull
    public final ListResponsePage getPage() {
        return this.page;
    }

    public final void setPage(@NotNull ListResponsePage page) {
        this.page = page;
    }



}
