package filter;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.ThreeLevelLinkageBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The drop-down filter menu under a filter bar. Three kinds: a list of options (a tap picks one), a
 * caller-made panel (its choice is reported on confirm) and a category tree of up to three levels (a
 * tap on a category without sub-categories picks it). Each popup is shown for a key, which comes back
 * with the choice; while it is open the label under the anchor shows the selected colour, and a picked
 * option's name is written into the label. Tapping the shade below closes the menu without a choice.
 */
public class FilterPopup {

    public interface FilterActionListener {
        /** An option was picked (the list item or category bean; null for a panel) in the popup shown for key. */
        void onItemSelected(Object item, String key);

        /** A row of a list was tapped (before the choice is reported). */
        void onItemClick(FilterItem item, View view);

        /** The popup shown for key opened (true) or closed (false). */
        void onCheckedChanged(String key, boolean checked);

        void onDismiss();
    }

    private Activity activity;
    private FilterActionListener listener;
    private PopupWindow popupWindow;
    private int backgroundColorRes = R.color.white;
    private int textColorRes = R.color.gray_353535;
    private int selectedTextColorRes = R.color.blue_4D83EF;
    private int selectedBackgroundColorRes = R.color.white;
    private boolean showSelected = true;
    private String nameKey = "name";
    private String codeKey = "code";
    private String currentKey;
    private TextView currentLabel;
    private int labelColor;
    private FilterMenuAdapter currentAdapter;

    public static FilterPopup create(Activity activity, FilterActionListener listener) {
        FilterPopup popup = new FilterPopup();
        popup.activity = activity;
        popup.listener = listener;
        return popup;
    }

    public void setBackgroundColor(int colorRes) {
        this.backgroundColorRes = colorRes;
    }

    public void setTextColor(int colorRes) {
        this.textColorRes = colorRes;
    }

    public void setSelectedTextColor(int colorRes) {
        this.selectedTextColorRes = colorRes;
    }

    public void setSelectedBackgroundColor(int colorRes) {
        this.selectedBackgroundColorRes = colorRes;
    }

    /** Whether the current choice is shown in the selected colours. */
    public void setShowSelected(boolean showSelected) {
        this.showSelected = showSelected;
    }

    public void setNameKey(String nameKey) {
        this.nameKey = nameKey;
    }

    public void setCodeKey(String codeKey) {
        this.codeKey = codeKey;
    }

    public boolean isShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }

    /** A list of options; a tap picks one, names it in the label and closes the menu. */
    public void show(int width, int height, final FilterMenuAdapter adapter, View contentView, View bottomView,
                     View anchor, TextView label, final String key, boolean labelHighlight) {
        adapter.nameKey = nameKey;
        adapter.codeKey = codeKey;
        styleAdapter(adapter);
        currentAdapter = adapter;
        final ListView list = contentView.findViewById(R.id.listview);
        contentView.findViewById(R.id.listview_son).setVisibility(View.GONE);
        contentView.findViewById(R.id.listview_grand_son).setVisibility(View.GONE);
        list.setVisibility(View.VISIBLE);
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            adapter.selectedPosition = position;
            listener.onItemClick(adapter.itemAt(position), view);
            pick(adapter.getItem(position), FilterMenuAdapter.readField(adapter.getItem(position), nameKey));
        });
        open(width, height, contentView, bottomView, anchor, label, key, labelHighlight);
    }

    /** A panel made by the caller, put into contentRoot; confirm() reports it, dismiss() closes it unreported. */
    public void showCustomPopup(int width, int height, ViewGroup contentRoot, View panel, View anchor,
                                TextView label, String key, boolean labelHighlight) {
        currentAdapter = null;
        for (int i = 0; i < contentRoot.getChildCount(); i++) {
            contentRoot.getChildAt(i).setVisibility(View.GONE);
        }
        if (panel.getParent() == null) {
            contentRoot.addView(panel);
        }
        panel.setVisibility(View.VISIBLE);
        open(width, height, contentRoot, null, anchor, label, key, labelHighlight);
    }

    /**
     * A category tree: the top level lists the categories with no parent among the given ones; a
     * tap on a category with sub-categories lists them beside it, a tap on one without picks it.
     */
    public void showLinkagePopup(int width, int height, final List<ThreeLevelLinkageBean> categories,
                                 View contentView, View bottomView, View anchor, TextView label, String key,
                                 boolean labelHighlight) {
        currentAdapter = null;
        final ListView[] levels = {contentView.findViewById(R.id.listview), contentView.findViewById(R.id.listview_son),
                contentView.findViewById(R.id.listview_grand_son)};
        List<ThreeLevelLinkageBean> top = new ArrayList<>();
        for (ThreeLevelLinkageBean c : categories) {
            if (findById(categories, c.parentId) == null) {
                top.add(c);
            }
        }
        showLevel(levels, 0, top, categories);
        open(width, height, contentView, bottomView, anchor, label, key, labelHighlight);
    }

    private void showLevel(final ListView[] levels, final int level, final List<ThreeLevelLinkageBean> shown,
                           final List<ThreeLevelLinkageBean> all) {
        for (int i = level; i < levels.length; i++) {
            levels[i].setVisibility(i == level ? View.VISIBLE : View.GONE);
        }
        final FilterMenuAdapter adapter = new FilterMenuAdapter(activity, shown);
        adapter.nameKey = "name";
        adapter.codeKey = "id";
        styleAdapter(adapter);
        levels[level].setAdapter(adapter);
        levels[level].setOnItemClickListener((parent, view, position, id) -> {
            adapter.selectedPosition = position;
            adapter.notifyDataSetChanged();
            listener.onItemClick(adapter.itemAt(position), view);
            ThreeLevelLinkageBean picked = shown.get(position);
            List<ThreeLevelLinkageBean> children = new ArrayList<>();
            for (ThreeLevelLinkageBean c : all) {
                if (picked.id != 0 && c.parentId == picked.id && c != picked) {
                    children.add(c);
                }
            }
            if (children.isEmpty() || level == levels.length - 1) {
                pick(picked, picked.name);
            } else {
                showLevel(levels, level + 1, children, all);
            }
        });
    }

    private static ThreeLevelLinkageBean findById(List<ThreeLevelLinkageBean> all, long id) {
        for (ThreeLevelLinkageBean c : all) {
            if (c.id == id) {
                return c;
            }
        }
        return null;
    }

    private void styleAdapter(FilterMenuAdapter adapter) {
        adapter.textColor = activity.getResources().getColor(textColorRes);
        adapter.selectedTextColor = activity.getResources().getColor(showSelected ? selectedTextColorRes : textColorRes);
        adapter.selectedBackgroundColor = activity.getResources().getColor(selectedBackgroundColorRes);
    }

    private void open(int width, int height, View content, View bottomView, View anchor, TextView label,
                      final String key, boolean labelHighlight) {
        dismiss();
        LinearLayout frame = new LinearLayout(activity);
        frame.setOrientation(LinearLayout.VERTICAL);
        if (content.getParent() instanceof ViewGroup) {
            ((ViewGroup) content.getParent()).removeView(content);
        }
        content.setBackgroundColor(activity.getResources().getColor(backgroundColorRes));
        frame.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        View shade = bottomView != null ? bottomView : new View(activity);
        if (bottomView == null) {
            shade.setBackgroundColor(0x66000000);
        }
        if (shade.getParent() instanceof ViewGroup) {
            ((ViewGroup) shade.getParent()).removeView(shade);
        }
        frame.addView(shade, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        shade.setOnClickListener(v -> dismiss());
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        int popupHeight = Math.max(height - location[1] - anchor.getHeight(), ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow = new PopupWindow(frame, width, popupHeight, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(true);
        currentKey = key;
        currentLabel = label;
        if (label != null) {
            labelColor = label.getCurrentTextColor();
            if (labelHighlight) {
                label.setTextColor(activity.getResources().getColor(selectedTextColorRes));
            }
        }
        popupWindow.setOnDismissListener(() -> {
            if (currentLabel != null) {
                currentLabel.setTextColor(labelColor);
            }
            popupWindow = null;
            if (listener != null) {
                listener.onCheckedChanged(key, false);
                listener.onDismiss();
            }
        });
        popupWindow.showAsDropDown(anchor);
        listener.onCheckedChanged(key, true);
    }

    private void pick(Object item, String name) {
        String key = currentKey;
        if (currentLabel != null && name != null && !name.isEmpty()) {
            currentLabel.setText(name);
        }
        dismiss();
        listener.onItemSelected(item, key);
    }

    /** Reports the current choice (the chosen list option, or null for a panel) and closes the menu. */
    public void confirm() {
        Object item = currentAdapter != null && currentAdapter.selectedPosition >= 0
                ? currentAdapter.getItem(currentAdapter.selectedPosition) : null;
        String key = currentKey;
        dismiss();
        listener.onItemSelected(item, key);
    }

    /** Closes the menu without reporting a choice. */
    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        popupWindow = null;
    }

    /** Closes the menu and lets go of the screen. */
    public void release() {
        dismiss();
        listener = null;
        activity = null;
    }
}
