/*
 * A FrameLayout that, once setShadowRadius is called, gets a white background, an elevation of
 * that radius and that many pixels of unclipped bottom padding for the shadow; until then it draws
 * like a plain FrameLayout.
 */
package com.zalvodex.guorentong.myapplication.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** FrameLayout drawn with a soft shadow below it (the title bar below API 28). */
public class ShadowLayout extends FrameLayout {
    public ShadowLayout(Context context) {
        super(context);
    }

    public ShadowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setShadowRadius(float radius) {
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), (int) radius);
        setClipToPadding(false);
        setElevation(radius);
        setBackgroundColor(Color.WHITE);
    }
}
