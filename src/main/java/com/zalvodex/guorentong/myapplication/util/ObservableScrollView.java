/*
 * A ScrollView that passes every change of scroll position to one optional listener, which
 * receives the new and previous horizontal and vertical offsets.
 */
package com.zalvodex.guorentong.myapplication.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class ObservableScrollView extends ScrollView {
    public ScrollListener scrollListener;

    public interface ScrollListener {
        void onScrolled(int l, int t, int oldl, int oldt);
    }

    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public ObservableScrollView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // The change is forwarded only after super has handled it; without a listener nothing more
        // happens.
        if (scrollListener != null) {
            scrollListener.onScrolled(l, t, oldl, oldt);
        }
    }

    /**
     * Setting a listener again replaces the earlier one, and passing null stops the callbacks.
     */
    public void setOnObservableScrollViewListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }
}
