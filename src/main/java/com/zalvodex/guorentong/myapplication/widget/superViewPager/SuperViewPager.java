/*
 * Gates both touch paths of a ViewPager on one flag: while noScroll is set, the pager neither
 * takes a drag from its pages nor handles one itself.
 */
package com.zalvodex.guorentong.myapplication.widget.superViewPager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/** A ViewPager whose swiping can be switched off (setNoScroll(true)); pages still change in code. */
public class SuperViewPager extends ViewPager {
    private boolean noScroll;

    public SuperViewPager(Context context) {
        super(context);
    }

    public SuperViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNoScroll(boolean noScroll) {
        this.noScroll = noScroll;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return !noScroll && super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false leaves touches with the pages, so their own clicks and scrolling keep
        // working.
        return !noScroll && super.onInterceptTouchEvent(ev);
    }
}
