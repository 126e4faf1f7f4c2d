/*
 * Base adapter for a flow layout of tags: subclasses build each tag's view in createView, while
 * the adapter holds the items, a deprecated selected-position set and one data-changed listener.
 * The selection setters end in notifyDataChanged; the select and unselect hooks only log unless
 * overridden.
 */
package ui.tag;

import android.view.View;

import com.zalvodex.guorentong.myapplication.widget.flowlayout.FlowLayout;

import app.util.LogUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * @Description 标签适配器
 */
public abstract class TagAdapter<T> {

    public List<T> items;

    public TagAdapter(List<T> items) {
        this.items = items;
    }

    @Deprecated
    public TagAdapter(T[] items) {
        // Copies the array into an ArrayList, so the list can grow, unlike the fixed-size list
        // Arrays.asList returns.
        this.items = new ArrayList<>(Arrays.asList(items));
    }

    public OnDataChangedListener listener;
    public interface OnDataChangedListener {
        void onDataChanged();
    }
    public abstract View createView(FlowLayout parent, int position, T t);
    @Deprecated
    public HashSet<Integer> selectedPositions = new HashSet<Integer>();

    public int getCount() {
        // A null list counts as empty here, but getItem still needs a non-null list.
        return items == null ? 0 : items.size();
    }

    public T getItem(int position){
        return items.get(position);
    }

    @Deprecated
    public void setSelectedPositions(Set<Integer> positionSet) {
        // A null set just clears every selection; the listener is notified either way.
        selectedPositions.clear();
        if (positionSet != null) {
            selectedPositions.addAll(positionSet);
        }
        notifyDataChanged();
    }
    @Deprecated
    public void setSelectedIndices(int... indices){
        HashSet<Integer> set = new HashSet<Integer>();
        // Repeated indices collapse into one entry, e.g. 2, 2, 5 selects positions 2 and 5.
        for (int i : indices) {
            set.add(i);
        }
        setSelectedPositions(set);
    }
    public void onSelected(int position, View view) {
        LogUtils.log("qxr", "onSelected " + position);
    }

    public void onUnselected(int position, View view) {
        LogUtils.log("qxr", "unSelected " + position);
    }
    public boolean isItemDisabled(int position, T object) {
        return false;
    }

    @Deprecated
    public HashSet<Integer> getSelectedPositions() {
        // Returns the live set, so changes made through it do not notify the listener.
        return selectedPositions;

    }
    public void setOnDataChangedListener(OnDataChangedListener listener) {
        this.listener = listener;
    }

    public void notifyDataChanged() {
        if (listener != null) {
            listener.onDataChanged();
        }
    }


}
