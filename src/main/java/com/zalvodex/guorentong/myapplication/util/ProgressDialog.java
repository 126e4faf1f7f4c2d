/*
 * A frameless dialog fragment shows a progress bar and a percent label, and the user cannot close
 * it. Callers push values through setProgress. initData finds the two views in the inflated
 * layout, and until it has run, setProgress updates nothing.
 */
package com.zalvodex.guorentong.myapplication.util;

import android.os.Bundle;
import android.widget.TextView;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.mine.BaseDialogFragment;
import com.zalvodex.guorentong.myapplication.widget.CustomProgressBar;

public class ProgressDialog extends BaseDialogFragment {
    public static final String TAG = "UpdateProgressDialog";
    public TextView loadingText;
    public CustomProgressBar progressBar;

    public static ProgressDialog newInstance() {
        return new ProgressDialog();
    }

    @Override
    public int getAnimStyle() {
        return R.style.DialogAnimFade;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_progress;
    }

    @Override
    public void initData(Bundle bundle) {
        // Neither an outside tap nor Back closes it, so the caller must dismiss it when the work
        // ends.
        this.dialog.setCanceledOnTouchOutside(false);
        this.dialog.setCancelable(false);
        if (getAnimStyle() != 0) {
            this.dialog.getWindow().setWindowAnimations(getAnimStyle());
        }
        this.loadingText = (TextView) this.rootView.findViewById(R.id.tvLoading);
        this.progressBar = (CustomProgressBar) this.rootView.findViewById(R.id.pb_rate);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // STYLE_NO_FRAME leaves the framing to CustomDlg and the layout.
        setStyle(STYLE_NO_FRAME, R.style.CustomDlg);
    }

    public void setProgress(int progress) {
        // Each view is checked because both stay null before initData. For example,
        // setProgress(42) sets the bar to 42 and the label to "42%".
        if (this.progressBar != null) {
            this.progressBar.setProgress(progress);
        }
        if (this.loadingText != null) {
            this.loadingText.setText(progress + "%");
        }
    }
}
