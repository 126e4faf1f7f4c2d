/*
 * Turns a list into tag views for a flow layout, which calls getView once per position and places
 * each view itself. Subclasses choose a layout per item in getItemLayoutId and fill it in convert
 * through a ViewHolder. setData, or an explicit notifyDataSetChanged, reaches the flow only
 * through the one registered OnDataChangedListener; without a listener, changes are not shown
 * until the flow is rebuilt some other way.
 */
package adapter;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter of a tag flow (CustomFlowLayout.FlowLayout): one view per item, inflated from
 * getItemLayoutId and filled by convert; a tap on a tag calls onItemClick. notifyDataSetChanged
 * asks the flow to build its tags again.
 */
public abstract class FlowTagAdapter<T> {

    /** The flow showing this adapter; it rebuilds its tags when the data changes. */
    public interface OnDataChangedListener {
        void onChanged();
    }

    /**
     * Public and mutable. The constructor and setData turn null into an empty list, but a direct
     * assignment bypasses that.
     */
    public List<T> data;
    public OnDataChangedListener onDataChangedListener;

    public FlowTagAdapter(List<T> data) {
        this.data = data == null ? new ArrayList<T>() : data;
    }

    public abstract void convert(ViewHolder holder, int position, T item);

    /**
     * Takes the position and the item so that one adapter can mix tag layouts.
     */
    public abstract int getItemLayoutId(int position, T item);

    /**
     * Does nothing by default; override it to react to a tap on a tag.
     */
    public void onItemClick(int position, T item) {
    }

    public void setData(List<T> data) {
        this.data = data == null ? new ArrayList<T>() : data;
        notifyDataSetChanged();
    }

    public int getCount() {
        return data.size();
    }

    public T getItem(int position) {
        return data.get(position);
    }

    public void setOnDataChangedListener(OnDataChangedListener listener) {
        this.onDataChangedListener = listener;
    }

    /**
     * Only one listener is held, so a later setOnDataChangedListener replaces the earlier one.
     */
    public void notifyDataSetChanged() {
        if (onDataChangedListener != null) {
            onDataChangedListener.onChanged();
        }
    }

    /** Builds the tag view at position (used by the flow). */
    public View getView(ViewGroup parent, final int position) {
        // Inflates a fresh view on every call, with no recycling. The position and item captured
        // by the click listener are fixed when the view is built, so taps match the current data
        // only after the flow rebuilds its views.
        final T item = data.get(position);
        View view = LayoutInflater.from(parent.getContext()).inflate(getItemLayoutId(position, item), parent, false);
        // Each view gets its own ViewHolder, so the id cache lasts only for that view and its
        // lookups during convert.
        convert(new ViewHolder(view), position, item);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick(position, item);
            }
        });
        return view;
    }

    public static class ViewHolder {
        public final View itemView;
        /**
         * Caches views by id. An id that was not found is stored as null but reads back as null,
         * so the next call searches for it again.
         */
        private final SparseArray<View> views = new SparseArray<>();

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        @SuppressWarnings("unchecked")
        public <V extends View> V getView(int id) {
            View view = views.get(id);
            if (view == null) {
                view = itemView.getId() == id ? itemView : itemView.findViewById(id);
                views.put(id, view);
            }
            // The cast is unchecked. Asking for the wrong view type throws ClassCastException
            // where the caller assigns the result.
            return (V) view;
        }

        /**
         * Throws ClassCastException if the id belongs to a view that is not a TextView;
         * setTextColor below behaves the same way.
         */
        public void setText(int id, String text) {
            ((TextView) getView(id)).setText(text);
        }

        public void setTextColor(int id, int color) {
            ((TextView) getView(id)).setTextColor(color);
        }

        public void setBackgroundResource(int id, int resId) {
            getView(id).setBackgroundResource(resId);
        }
    }
}
