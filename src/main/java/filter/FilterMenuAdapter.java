/*
 * Shows a list of arbitrary objects by reading their fields through reflection. readField gets
 * each row's text, and itemAt packs name, code, position and selected flag into a FilterItem.
 * FilterPopup sets the package-private keys, selectedPosition and colours directly after
 * construction. A row is drawn selected when its position equals selectedPosition, and a null list
 * counts as empty.
 */
package filter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalvodex.guorentong.myapplication.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * The rows of a FilterPopup list: each item's name (read from the field named by the popup's name
 * key) with the chosen row shown in the selected colours.
 */
public class FilterMenuAdapter extends BaseAdapter {
    private final Context context;
    private final List<?> items;
    String nameKey = "name";
    String codeKey = "code";
    /**
     * -1 matches no row, so nothing is drawn as selected until a row is tapped.
     */
    int selectedPosition = -1;
    int textColor;
    int selectedTextColor;
    int selectedBackgroundColor;

    public FilterMenuAdapter(Context context, List<?> items) {
        this.context = context;
        this.items = items == null ? new ArrayList<>() : items;
        this.textColor = context.getResources().getColor(R.color.gray_353535);
        this.selectedTextColor = context.getResources().getColor(R.color.blue_4D83EF);
        this.selectedBackgroundColor = context.getResources().getColor(R.color.white);
    }

    /** Reads the named field of an item ("" when it has none). */
    static String readField(Object item, String fieldName) {
        if (item == null || fieldName == null) {
            return "";
        }
        // Searches the item's class and then each superclass, so a field declared in a parent
        // class is found, and the nearest declaration wins. A field holding null gives "".
        for (Class<?> c = item.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(fieldName);
                // This lets private fields be read. If access still fails, the result is "" rather
                // than an exception.
                f.setAccessible(true);
                Object value = f.get(item);
                return value == null ? "" : String.valueOf(value);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                return "";
            }
        }
        return "";
    }

    FilterItem itemAt(int position) {
        Object data = items.get(position);
        return new FilterItem(data, readField(data, nameKey), readField(data, codeKey), position,
                position == selectedPosition);
    }

    @Override
    public int getCount() {
        return items.size();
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
        // A recycled view is reused only when it is a TextView. Otherwise the row layout is
        // inflated and its root is cast to TextView.
        TextView tv = convertView instanceof TextView ? (TextView) convertView
                : (TextView) LayoutInflater.from(context).inflate(R.layout.item_filter_menu, parent, false);
        boolean selected = position == selectedPosition;
        tv.setText(readField(items.get(position), nameKey));
        tv.setTextColor(selected ? selectedTextColor : textColor);
        // Views are recycled, so each row's colours are set every time. Unselected rows get
        // background 0, which is transparent and lets the list's own background show.
        tv.setBackgroundColor(selected ? selectedBackgroundColor : 0);
        return tv;
    }
}
