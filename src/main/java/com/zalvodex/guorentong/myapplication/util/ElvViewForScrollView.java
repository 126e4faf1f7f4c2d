/*
 * An ExpandableListView that reports each change of scroll position to one optional listener, so
 * other code can react to how far the list has scrolled.
 */
package com.zalvodex.guorentong.myapplication.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

public class ElvViewForScrollView extends ExpandableListView {
    public ScrollListener scrollListener;

    public interface ScrollListener {
        void onScrolled(int l, int t, int oldl, int oldt);
    }

    public ElvViewForScrollView(Context context) {
        super(context);
    }

    public ElvViewForScrollView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public ElvViewForScrollView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // The framework's own handling runs first; with no listener set, the change is simply not
        // forwarded.
        if (scrollListener != null) {
            scrollListener.onScrolled(l, t, oldl, oldt);
        }
    }

    /**
     * Only one listener is kept: a later call replaces it, and null stops the reports.
     */
    public void setOnObservableScrollViewListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }
}
