package com.zalvodex.guorentong.myapplication.widget.CustomFlowLayout;

import android.content.Context;
import android.util.AttributeSet;

import adapter.FlowTagAdapter;

/** The tag flow of forms: rows of tags built by a FlowTagAdapter, rebuilt when its data changes. */
public class FlowLayout extends com.zalvodex.guorentong.myapplication.widget.flowlayout.FlowLayout {
    private FlowTagAdapter<?> flowTagAdapter;

    public FlowLayout(Context context) {
        this(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(FlowTagAdapter<?> adapter) {
        this.flowTagAdapter = adapter;
        adapter.setOnDataChangedListener(this::buildTags);
        buildTags();
    }

    private void buildTags() {
        removeAllViews();
        for (int i = 0; i < flowTagAdapter.getCount(); i++) {
            addView(flowTagAdapter.getView(this, i));
        }
    }
}
