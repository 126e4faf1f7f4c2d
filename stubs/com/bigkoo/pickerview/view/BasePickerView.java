// Replacement for Android-PickerView as this app calls it (a modified copy of the library): the dialog shared by the pickers. It shows at
// the bottom of the screen: a bar with 取消 and 确定, then one wheel (NumberPicker) per column.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.List;

public abstract class BasePickerView {
    private static final int ELLIPSIZE_LENGTH = 12;

    protected final Context context;
    private final boolean ellipsize;
    private Dialog dialog;
    protected LinearLayout wheels;

    protected BasePickerView(Context context, boolean ellipsize) {
        this.context = context;
        this.ellipsize = ellipsize;
    }

    /** Fills the wheels (called each time before the dialog shows). */
    protected abstract void bindWheels();

    /** Hands the chosen values to the listener. */
    protected abstract void returnData(View confirmView);

    public void show() {
        if (dialog == null) {
            dialog = createDialog();
        }
        bindWheels();
        dialog.show();
    }

    /**
     * Unlike the library's public dismiss(), this is private, so only 取消 and 确定 close the picker
     * from code.
     */
    private void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * This always builds a Dialog, while the library by default adds the picker to the activity's
     * decor view and uses a dialog only when asked. No slide-in animation is set either.
     */
    private Dialog createDialog() {
        Dialog d = new Dialog(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        TextView cancel = barButton("取消");
        cancel.setOnClickListener(v -> dismiss());
        View space = new View(context);
        TextView confirm = barButton("确定");
        confirm.setOnClickListener(v -> {
            returnData(v);
            dismiss();
        });
        bar.addView(cancel);
        bar.addView(space, new LinearLayout.LayoutParams(0, 1, 1f));
        bar.addView(confirm);
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        wheels = new LinearLayout(context);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        root.addView(wheels, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setContentView(root);
        Window window = d.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return d;
    }

    private TextView barButton(String text) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextColor(Color.parseColor("#3E7EFE"));
        button.setTextSize(16);
        button.setPadding(40, 30, 40, 30);
        return button;
    }

    protected NumberPicker addWheel() {
        NumberPicker picker = new NumberPicker(context);
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        picker.setWrapSelectorWheel(false);
        wheels.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        return picker;
    }

    /** Shows the texts on the wheel (one blank entry when there are none) and selects the given index. */
    protected void setItems(NumberPicker picker, List<String> texts, int selected) {
        String[] values = texts.isEmpty() ? new String[] {" "} : new String[texts.size()];
        for (int i = 0; i < texts.size(); i++) {
            String text = texts.get(i) == null ? "" : texts.get(i);
            values[i] = ellipsize && text.length() > ELLIPSIZE_LENGTH ? text.substring(0, ELLIPSIZE_LENGTH) + "…" : text;
        }
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(values.length - 1);
        picker.setDisplayedValues(values);
        picker.setValue(Math.max(0, Math.min(selected, values.length - 1)));
    }
}
