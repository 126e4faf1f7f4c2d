package filter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.SearchListBean;

import java.util.List;
import java.util.Map;

/**
 * The options of a filter panel as a grid of check boxes: each box shows an option's name and
 * keeps its state in the caller's selections (name to checked), so clearing that map and
 * notifying resets the grid.
 */
public class FilterGridAdapter extends BaseAdapter {
    private final Context context;
    private final List<SearchListBean> items;
    private final Map<String, Boolean> selections;

    public FilterGridAdapter(Context context, List<SearchListBean> items, Map<String, Boolean> selections) {
        this.context = context;
        this.items = items;
        this.selections = selections;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CheckBox box = (CheckBox) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_filter_grid, parent, false));
        final String name = items.get(position).name;
        box.setOnCheckedChangeListener(null);
        box.setText(name);
        box.setChecked(Boolean.TRUE.equals(selections.get(name)));
        box.setOnCheckedChangeListener((b, checked) -> selections.put(name, checked));
        return box;
    }
}
