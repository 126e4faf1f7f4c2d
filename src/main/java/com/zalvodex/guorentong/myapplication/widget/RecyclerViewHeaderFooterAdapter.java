/*
 * Combines a list of fixed header views, the items of an ItemAdapter and a list of footer views
 * into one RecyclerView adapter, with positions laid out as headers, then content, then footers.
 * Every position callback first uses isHeader and isFooter to decide which of the three ranges a
 * position falls in. Content positions are shifted down by the header count before they reach the
 * item adapter. Header and footer views are hosted inside FrameLayout holders and take a full row
 * on a GridLayoutManager, and any change to the header or footer lists redraws the whole list.
 */
package com.zalvodex.guorentong.myapplication.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps an {@link ItemAdapter} and shows header views before and footer views after its items.
 * Content positions handed to the item adapter do not count the headers.
 */
public class RecyclerViewHeaderFooterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Fixed-view types are offsets from these bases: header i gets TYPE_HEADER + i and footer j
     * gets TYPE_FOOTER + j, and onCreateViewHolder tells them apart by range.
     */
    private static final int TYPE_HEADER = Integer.MIN_VALUE;
    private static final int TYPE_FOOTER = Integer.MIN_VALUE + 1000;

    private final List<View> headers = new ArrayList<>();
    private final List<View> footers = new ArrayList<>();
    private final ItemAdapter itemAdapter;

    public interface ItemAdapter<VH extends RecyclerView.ViewHolder> {
        int getItemCount();

        Object getItem(int position);

        int getItemViewType(int position);

        VH onCreateViewHolder(ViewGroup parent, int viewType);

        void onBindViewHolder(VH holder, int position);
    }

    public RecyclerViewHeaderFooterAdapter(RecyclerView.LayoutManager layoutManager, ItemAdapter itemAdapter) {
        this.itemAdapter = itemAdapter;
        // Only a GridLayoutManager gets a span lookup. It replaces any lookup already set on that
        // manager and makes each header and footer span the full row, while content items take one
        // column.
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) layoutManager;
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return isHeader(position) || isFooter(position) ? grid.getSpanCount() : 1;
                }
            });
        }
    }

    public void addFooterView(View footer) {
        // A view that is already in the list is ignored, so the same footer never appears twice.
        if (!footers.contains(footer)) {
            footers.add(footer);
            notifyDataSetChanged();
        }
    }

    public void removeHeaderView(View header) {
        if (headers.remove(header)) {
            notifyDataSetChanged();
        }
    }

    public int getHeaderCount() {
        return headers.size();
    }

    public int getFooterCount() {
        return footers.size();
    }

    public int getContentItemCount() {
        return itemAdapter.getItemCount();
    }

    private boolean isHeader(int position) {
        return position < headers.size();
    }

    private boolean isFooter(int position) {
        // Example: 2 headers and 5 items make positions 0-1 headers, 2-6 content, and 7 and above
        // footers.
        return position >= headers.size() + getContentItemCount();
    }

    @Override
    public int getItemCount() {
        return headers.size() + getContentItemCount() + footers.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeader(position)) {
            return TYPE_HEADER + position;
        }
        if (isFooter(position)) {
            // Gives the footer index as an offset: with 2 headers and 5 items, position 8 is
            // footer 1, with type TYPE_FOOTER + 1.
            return TYPE_FOOTER + position - headers.size() - getContentItemCount();
        }
        return itemAdapter.getItemViewType(position - headers.size());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Header and footer holders get an empty frame, and the actual view is moved into it at
        // bind time.
        if (viewType >= TYPE_HEADER && viewType < TYPE_HEADER + headers.size()) {
            return new FixedViewHolder(new FrameLayout(parent.getContext()));
        }
        if (viewType >= TYPE_FOOTER && viewType < TYPE_FOOTER + footers.size()) {
            return new FixedViewHolder(new FrameLayout(parent.getContext()));
        }
        return itemAdapter.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FixedViewHolder) {
            // Each holder has its own frame and the header or footer view moves into the one bound last, so a
            // second holder made while an older one still holds the view never shares it.
            View fixed = isHeader(position) ? headers.get(position) : footers.get(position - headers.size() - getContentItemCount());
            // Skipping when the view already sits in this frame avoids removing it and adding it
            // back on every rebind.
            if (fixed.getParent() != holder.itemView) {
                ((ViewGroup) holder.itemView).addView(detach(fixed));
            }
            return;
        }
        // The position is reduced by the header count: position 3 with 2 headers binds content
        // item 1.
        itemAdapter.onBindViewHolder(holder, position - headers.size());
    }

    private static View detach(View view) {
        // A view can have only one parent, so it is taken out of its previous frame, or any other
        // group, before it is added here.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return view;
    }

    private static class FixedViewHolder extends RecyclerView.ViewHolder {
        FixedViewHolder(View itemView) {
            super(itemView);
        }
    }
}
