/*
 * Shows an update prompt built from the vo part of a version bean, carried in the fragment
 * arguments so that it survives recreation. onCreateView reads the arguments, decides whether the
 * update is forced and wires the two buttons. The click listener is a plain field, so a recreated
 * dialog has no listener until it is set again.
 */
package com.zalvodex.guorentong.myapplication.util.update;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.zalvodex.guorentong.bbmg.R;
import com.zalvodex.guorentong.myapplication.bean.VersionUpdateBean;

/**
 * Tells the user a new version exists and offers Update or Cancel. A forced update
 * (updateInstall 0) offers no Cancel and cannot be dismissed.
 */
public class UpdateDialog extends DialogFragment {

    public interface OnUpdateClickListener {
        void onUpdateClick(View view);

        void onCancelClick(View view);
    }

    private OnUpdateClickListener onUpdateClickListener;

    public static UpdateDialog newInstance(VersionUpdateBean.DataBean data) {
        UpdateDialog dialog = new UpdateDialog();
        Bundle args = new Bundle();
        // A null bean stores a null vo, which onCreateView treats as not forced.
        args.putParcelable("vo", data == null ? null : data.getVo());
        dialog.setArguments(args);
        return dialog;
    }

    public void setOnUpdateClickListener(OnUpdateClickListener listener) {
        this.onUpdateClickListener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_app_update, container, false);
        VersionUpdateBean.DataBean.VoBean vo = getArguments() == null ? null
                : getArguments().getParcelable("vo");
        // Only updateInstall 0 forces the update; any other value, or a missing vo, keeps Cancel
        // and allows dismissal.
        boolean forced = vo != null && vo.getUpdateInstall() == 0;
        // When not cancelable, back presses and outside taps are ignored. With Cancel hidden as
        // well, only the update button or a dismiss call from code can close the dialog.
        setCancelable(!forced);
        TextView tips = view.findViewById(R.id.tv_update_tips);
        if (forced) {
            tips.setText(R.string.app_update_forced);
        }
        View cancel = view.findViewById(R.id.btn_update_cancel);
        cancel.setVisibility(forced ? View.GONE : View.VISIBLE);
        // With a listener set, closing the dialog is left to the listener; without one, Cancel
        // dismisses the dialog directly.
        cancel.setOnClickListener(v -> {
            if (onUpdateClickListener != null) {
                onUpdateClickListener.onCancelClick(v);
            } else {
                dismiss();
            }
        });
        // The update button never dismisses the dialog on its own and does nothing when no
        // listener is set.
        view.findViewById(R.id.btn_update_now).setOnClickListener(v -> {
            if (onUpdateClickListener != null) {
                onUpdateClickListener.onUpdateClick(v);
            }
        });
        return view;
    }
}
