/*
 * Value holder for a list reply's page size and total count, with the total kept as a string. It
 * follows the Kotlin data-class pattern of copy and componentN accessors, and its equality covers
 * both fields.
 */
package app.api;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ListResponsePage {
    @Nullable
    public Integer pageSize;
    @Nullable
    public String totalCount;

    public ListResponsePage(@Nullable Integer pageSize, @Nullable String totalCount) {
        this.pageSize = pageSize;
        this.totalCount = totalCount;
    }

    @Nullable
    public final Integer getNullablePageSize() {
        return this.pageSize;
    }

    @Nullable
    public final String getNullableTotalCount() {
        return this.totalCount;
    }

    public final void setPageSize(@Nullable Integer pageSize) {
        this.pageSize = pageSize;
    }

    public final void setTotalCount(@Nullable String totalCount) {
        this.totalCount = totalCount;
    }

    // Copies the page; each bit set in the mask keeps the source's value for that field
    public static ListResponsePage copy$default(ListResponsePage source, Integer pageSize, String totalCount, int mask, Object marker) {
        // Example: mask 3 copies both fields from source whatever arguments were passed, while
        // mask 1 with totalCount "50" keeps source's page size and sets the total to "50".
        if ((mask & 1) != 0) {
            pageSize = source.pageSize;
        }

        if ((mask & 2) != 0) {
            totalCount = source.totalCount;
        }

        // copy always builds a new instance, so the result is never the same object as source.
        return source.copy(pageSize, totalCount);
    }

    @Nullable
    public final Integer component1() {
        return this.pageSize;
    }

    @Nullable
    public final String component2() {
        return this.totalCount;
    }

    @NotNull
    public final ListResponsePage copy(@Nullable Integer pageSize, @Nullable String totalCount) {
        return new ListResponsePage(pageSize, totalCount);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ListResponsePage)){
            return false;
        }

        ListResponsePage page = (ListResponsePage) other;
        // Objects.equals treats two nulls as equal, so two pages with all fields null are equal.
        if (!Objects.equals(this.pageSize, page.pageSize)) {
            return false;
        }
        if (!Objects.equals(this.totalCount, page.totalCount)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        // Null fields add 0, matching equals; pageSize 10 with totalCount null gives 10 * 31 + 0 =
        // 310.
        int hashCode = (pageSize != null ? pageSize.hashCode() : 0) * 31;
        return hashCode + (totalCount != null ? totalCount.hashCode() : 0);
    }


    @NotNull
    public String toString() {
        return "ListResponsePage(pageSize=" + this.pageSize + ", totalCount=" + this.totalCount + ")";
    }
}
