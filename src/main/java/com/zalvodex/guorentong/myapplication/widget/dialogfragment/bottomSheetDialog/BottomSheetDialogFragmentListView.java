package com.zalvodex.guorentong.myapplication.widget.dialogfragment.bottomSheetDialog;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/** A list inside a bottom sheet: it scrolls itself before the sheet is dragged. */
public class BottomSheetDialogFragmentListView extends ListView {
    public BottomSheetDialogFragmentListView(Context context) {
        super(context);
        setNestedScrollingEnabled(true);
    }

    public BottomSheetDialogFragmentListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNestedScrollingEnabled(true);
    }
}
