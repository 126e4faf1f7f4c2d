package com.zalvodex.guorentong.myapplication.widget;

import android.text.TextPaint;
import android.text.style.StyleSpan;

/** Highlights a part of a text (a number in a progress line, a searched word): the app's blue in the given typeface style. */
public class SearchStyleSpan extends StyleSpan {

    public SearchStyleSpan(int style) {
        super(style);
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        super.updateDrawState(paint);
        paint.setColor(0xFF3E7EFE);
    }
}
