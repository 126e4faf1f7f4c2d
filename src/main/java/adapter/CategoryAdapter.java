/*
 * Supplies one column of a cascading category list: each SelectiveCategory.DataBean becomes a
 * TextView built in code, not inflated from a layout. The owner swaps rows with setData and marks
 * the tapped row with setSelectedPosition, which triggers the redraw. getView sets the background
 * from level and the text colour from selectedPosition on every bind, so a recycled row never
 * keeps the colours of the row it showed before.
 */
package adapter;

import android.app.Activity;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalvodex.guorentong.myapplication.bean.SelectiveCategory;

import java.util.ArrayList;
import java.util.List;

/**
 * One column of the three-level category picker. level 0, 1, 2 is the column from left to right;
 * each column has its own background, and the selected row is drawn in the accent colour.
 */
public class CategoryAdapter extends BaseAdapter {
    /**
     * Opaque ARGB colours indexed by level. Levels past the end share the last colour through the
     * clamp in getView.
     */
    private static final int[] LEVEL_BACKGROUNDS = {0xFFF2F2F2, 0xFFF8F8F8, 0xFFFFFFFF};

    private final Activity activity;
    private final int level;
    private List<SelectiveCategory.DataBean> data;
    /**
     * -1 matches no position, so no row is drawn in the accent colour until setSelectedPosition is
     * called.
     */
    private int selectedPosition = -1;

    public CategoryAdapter(Activity activity, List<SelectiveCategory.DataBean> data, int level) {
        this.activity = activity;
        // A null list becomes an empty one, so getCount returns 0 instead of throwing.
        this.data = data == null ? new ArrayList<>() : data;
        this.level = level;
    }

    public void setData(List<SelectiveCategory.DataBean> data) {
        this.data = data == null ? new ArrayList<>() : data;
        // The old selection is dropped because the same index would point at a different category
        // in the new list. This method does not redraw; the column shows the new rows once
        // setSelectedPosition or notifyDataSetChanged follows.
        selectedPosition = -1;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        // Rebinds every visible row, so the previously highlighted row goes back to the normal
        // text colour.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public SelectiveCategory.DataBean getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) convertView;
        if (view == null) {
            view = new TextView(activity);
            // 12dp converted to pixels; for example, density 2.0 gives 24px and density 1.5 gives
            // 18px. The int cast truncates any fraction.
            int padding = (int) (12 * activity.getResources().getDisplayMetrics().density);
            view.setPadding(padding, padding, padding, padding);
            view.setGravity(Gravity.CENTER_VERTICAL);
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        view.setText(getItem(position).getName());
        // Math.min clamps the index. For example, level 5 reads index 2, the same colour as level
        // 2.
        view.setBackgroundColor(LEVEL_BACKGROUNDS[Math.min(level, LEVEL_BACKGROUNDS.length - 1)]);
        view.setTextColor(position == selectedPosition ? Color.parseColor("#3B70FF") : Color.parseColor("#333333"));
        return view;
    }
}
