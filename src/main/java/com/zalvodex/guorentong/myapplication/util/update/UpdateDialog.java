package com.zalvodex.guorentong.myapplication.util.update;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.VersionUpdateBean;

/**
 * Tells of a new version: "update" and "cancel" go to the listener. A forced update
 * (updateInstall 0) cannot be cancelled by back or an outside touch.
 */
public class UpdateDialog extends DialogFragment {
    public interface OnUpdateClickListener {
        void onUpdateClick(View view);

        void onCancelClick(View view);
    }

    private VersionUpdateBean.DataBean data;
    private OnUpdateClickListener listener;

    public static UpdateDialog newInstance(VersionUpdateBean.DataBean data) {
        UpdateDialog dialog = new UpdateDialog();
        dialog.data = data;
        return dialog;
    }

    public void setOnUpdateClickListener(OnUpdateClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        boolean forced = data != null && data.getVo() != null && data.getVo().getUpdateInstall() == 0;
        setCancelable(!forced);
        AlertDialog dialog = new AlertDialog.Builder(requireContext())
                .setTitle(R.string.update_title)
                .setMessage(R.string.update_message)
                .setPositiveButton(R.string.update_now, null)
                .setNegativeButton(R.string.cancel, null)
                .create();
        dialog.setOnShowListener(d -> {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
                if (listener != null) listener.onUpdateClick(v);
            });
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(v -> {
                if (listener != null) listener.onCancelClick(v);
            });
        });
        return dialog;
    }
}
