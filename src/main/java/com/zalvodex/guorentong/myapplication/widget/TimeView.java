package com.zalvodex.guorentong.myapplication.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.Locale;

/** A text view that shows a count-down (mm:ss) inside a format such as "请在%s完成点名签到". */
public class TimeView extends AppCompatTextView {

    public TimeView(Context context) {
        super(context);
    }

    public TimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTime(String format, int seconds) {
        int s = Math.max(seconds, 0);
        String time = String.format(Locale.CHINA, "%02d:%02d", s / 60, s % 60);
        setText(String.format(format, time));
    }
}
