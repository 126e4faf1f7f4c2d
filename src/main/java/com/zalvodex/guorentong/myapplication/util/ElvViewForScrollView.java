package com.zalvodex.guorentong.myapplication.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/**
 * ExpandableListView that reports every scroll-position change to one optional listener.
 */
public class ElvViewForScrollView extends ExpandableListView {
    public ScrollListener scrollListener;

    public interface ScrollListener {
        void onScrolled(int i, int i2, int i3, int i4);
    }

    public ElvViewForScrollView(Context context) {
        super(context);
    }

    public ElvViewForScrollView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public ElvViewForScrollView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    @Override // android.view.View
    public void onScrollChanged(int i, int i2, int i3, int i4) {
        super.onScrollChanged(i, i2, i3, i4);
        ScrollListener scrollListener2 = this.scrollListener;
        // The arguments are the new and old offsets (l, t, oldl, oldt). Nothing is reported while
        // no listener is set.
        if (scrollListener2 != null) {
            scrollListener2.onScrolled(i, i2, i3, i4);
        }
    }

    /**
     * Replaces any earlier listener; pass null to stop callbacks.
     */
    public void setOnObservableScrollViewListener(ScrollListener scrollListener2) {
        this.scrollListener = scrollListener2;
    }
}
