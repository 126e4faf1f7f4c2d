/*
 * Shows the options of a filter popup, one centred TextView per RequiredElectiveClick. A tap sends
 * the option to the rest of the app as an in-package broadcast, then dismisses the dialog, then
 * calls the option listener, in that order. The dialog and the listener are optional, and setData
 * redraws at once. The label shown for a row is the first non-null of str, the DiaryType name and
 * the course module name.
 */
package adapter;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalvodex.guorentong.myapplication.bean.RequiredElectiveClick;
import com.zalvodex.guorentong.myapplication.widget.CustomDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The option list of a filter popup. A tap sends the picked option as the "courseModuleClicked"
 * broadcast (extra "courseModuleClicked", permission "broadcast.permission"), closes the dialog
 * if one is set and tells the option listener.
 */
public class PopupListAdapter extends BaseAdapter {

    public interface OnOptionClickListener {
        void onOptionClick(View view);
    }

    private final Context context;
    /**
     * Starts empty, so the list can be attached before setData and shows no rows.
     */
    private List<RequiredElectiveClick> data = new ArrayList<>();
    private CustomDialog dialog;
    private OnOptionClickListener optionClickListener;

    public PopupListAdapter(Context context) {
        this.context = context;
    }

    public void setDialog(CustomDialog dialog) {
        this.dialog = dialog;
    }

    public void setData(List<RequiredElectiveClick> data) {
        this.data = data == null ? new ArrayList<RequiredElectiveClick>() : data;
        notifyDataSetChanged();
    }

    public void setOnOptionClickListener(OnOptionClickListener listener) {
        this.optionClickListener = listener;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is reused only when it is a TextView. The padding and layout setup below
        // runs only when there was no convertView at all.
        TextView text = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        if (convertView == null) {
            int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
            text.setPadding(pad, pad, pad, pad);
            text.setGravity(Gravity.CENTER);
            text.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // Captured by the click listener below. The listener is replaced on every bind, so a
        // recycled row always sends the option it currently shows.
        final RequiredElectiveClick click = data.get(position);
        // A diary-category option carries its name in the DiaryType, a course module in its module; the others in str.
        String label = click.getStr();
        // The fallbacks are checked in order. For example, if str is null and both DiaryType and
        // the course module are set, the DiaryType name wins.
        if (label == null && click.getDiaryType() != null) {
            label = click.getDiaryType().getName();
        }
        if (label == null && click.getRequest_Course_Module() != null) {
            label = click.getRequest_Course_Module().getName();
        }
        // When all three sources are null, the row shows empty text.
        text.setText(label == null ? "" : label);
        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent("courseModuleClicked");
                // setPackage keeps delivery inside this app. The permission argument further
                // limits it to receivers whose app holds "broadcast.permission".
                intent.setPackage(context.getPackageName());
                // The option object itself is the extra, so receivers read it back under the same
                // key as the action.
                intent.putExtra("courseModuleClicked", click);
                context.sendBroadcast(intent, "broadcast.permission");
                // The broadcast is sent before the dialog closes, so receivers get the option even
                // though the popup goes away.
                if (dialog != null) {
                    dialog.dismiss();
                }
                if (optionClickListener != null) {
                    optionClickListener.onOptionClick(view);
                }
            }
        });
        return text;
    }
}
