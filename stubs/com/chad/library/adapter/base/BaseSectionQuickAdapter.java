// Replacement for BaseRecyclerViewAdapterHelper 2.x (only the 2.x API this app uses): com.chad.library.adapter.base.BaseSectionQuickAdapter,
// a list of SectionEntity items where headers use their own layout and are bound by convertHead.
package com.chad.library.adapter.base;

import com.chad.library.adapter.base.entity.SectionEntity;
import com.chad.library.adapter.base.util.MultiTypeDelegate;

import java.util.List;

public abstract class BaseSectionQuickAdapter<T extends SectionEntity, K extends BaseViewHolder>
        extends BaseQuickAdapter<T, K> {
    protected static final int SECTION_HEADER_VIEW = 0x00000444;
    private static final int SECTION_ITEM_VIEW = 0;

    public BaseSectionQuickAdapter(int layoutResId, int sectionHeadResId, List<T> data) {
        super(layoutResId, data);
        MultiTypeDelegate<T> delegate = new MultiTypeDelegate<T>() {
            @Override
            protected int getItemType(T item) {
                return item.isHeader ? SECTION_HEADER_VIEW : SECTION_ITEM_VIEW;
            }
        };
        delegate.registerItemType(SECTION_HEADER_VIEW, sectionHeadResId).registerItemType(SECTION_ITEM_VIEW, layoutResId);
        setMultiTypeDelegate(delegate);
    }

    protected abstract void convertHead(K helper, T item);

    @Override
    public void onBindViewHolder(K holder, int position) {
        if (holder.getItemViewType() == SECTION_HEADER_VIEW) {
            // Indexes getData() with the raw adapter position; the library's version subtracts its
            // header-view count and makes the section header span the full width.
            convertHead(holder, getData().get(position));
        } else {
            super.onBindViewHolder(holder, position);
        }
    }
}
