package com.zalvodex.guorentong.myapplication.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.zalvodex.guorentong.myapplication.R;

/** Modal loading dialog: a spinner, not cancelable by touching outside. */
public class LoadingProgressBar extends Dialog {
    public LoadingProgressBar(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_dialog_progress);
        setCanceledOnTouchOutside(false);
    }
}
