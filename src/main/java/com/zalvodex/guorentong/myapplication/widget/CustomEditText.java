package com.zalvodex.guorentong.myapplication.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.zalvodex.guorentong.myapplication.R;

/**
 * An input line of the login forms: an EditText (hint and input type from the layout) and a clear
 * icon (iv_cet_icon, hidden at first; the screen shows it while there is text) that empties the field.
 */
public class CustomEditText extends LinearLayout {
    private static final int[] ATTRS = {android.R.attr.hint, android.R.attr.inputType};
    private final EditText editText;

    public CustomEditText(Context context) {
        this(context, null);
    }

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.custom_edit_text, this, true);
        editText = findViewById(R.id.et_cet_input);
        TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
        editText.setHint(a.getText(0));
        int inputType = a.getInt(1, 0);
        if (inputType != 0) {
            editText.setInputType(inputType);
        }
        a.recycle();
        findViewById(R.id.iv_cet_icon).setOnClickListener(v -> editText.setText(""));
    }

    public EditText getEditText() {
        return editText;
    }

    public String getContentText() {
        return editText.getText().toString();
    }

    public void setText(String text) {
        editText.setText(text);
    }
}
