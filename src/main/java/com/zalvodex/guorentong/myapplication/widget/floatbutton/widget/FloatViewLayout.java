/*
 * Adds a single floating view, supplied by a FloatViewCallback, on top of the layout's other
 * children. setmFloatView takes out any earlier float and places the new one at the bottom-end
 * corner, shifted by the callback's dp offsets. It sends clicks to the callback. For a draggable
 * float it also installs a touch listener that moves the view and turns a release without movement
 * into a click.
 */
package com.zalvodex.guorentong.myapplication.widget.floatbutton.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import floatview.FloatViewCallback;

/**
 * A FrameLayout whose content stays as laid out, with one floating view on top at the bottom-right
 * corner (moved by the callback's offsets, in dp). A tap calls the callback; a draggable float
 * follows the finger.
 */
public class FloatViewLayout extends FrameLayout {
    private View floatView;

    public FloatViewLayout(Context context) {
        this(context, null);
    }

    public FloatViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public View getFloatView() {
        return floatView;
    }

    @SuppressLint("ClickableViewAccessibility")
    public void setmFloatView(final FloatViewCallback callback) {
        // Only one float exists at a time, so calling this again replaces it.
        if (floatView != null) {
            removeView(floatView);
        }
        float density = getResources().getDisplayMetrics().density;
        floatView = callback.getContentView();
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.END);
        addView(floatView, lp);
        // Offsets are in dp, so an offset of 16 on a density-3 screen moves the view 48px.
        floatView.setTranslationX(callback.getOffsetX() * density);
        floatView.setTranslationY(callback.getOffsetY() * density);
        floatView.setOnClickListener(callback::onClick);
        if (callback.isDraggable()) {
            floatView.setOnTouchListener(new OnTouchListener() {
                private float lastX, lastY, downX, downY;
                private boolean moved;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getActionMasked()) {
                        // Returning true on the down event is what makes the later move and up
                        // events arrive here.
                        case MotionEvent.ACTION_DOWN:
                            lastX = event.getRawX();
                            lastY = event.getRawY();
                            downX = lastX;
                            downY = lastY;
                            moved = false;
                            return true;
                        case MotionEvent.ACTION_MOVE:
                            // Raw screen coordinates are used because the view's own coordinates
                            // shift as it is translated.
                            v.setTranslationX(v.getTranslationX() + event.getRawX() - lastX);
                            v.setTranslationY(v.getTranslationY() + event.getRawY() - lastY);
                            // Once the combined distance from the down point passes 2px, the rest
                            // of the gesture counts as a drag.
                            moved |= Math.abs(event.getRawX() - downX) + Math.abs(event.getRawY() - downY) > 2;
                            lastX = event.getRawX();
                            lastY = event.getRawY();
                            return true;
                        case MotionEvent.ACTION_UP:
                            // A touch listener that consumes the events stops the normal click, so
                            // a release without movement triggers the click here.
                            if (!moved) {
                                v.performClick();
                            }
                            return true;
                        default:
                            return false;
                    }
                }
            });
        }
    }
}
