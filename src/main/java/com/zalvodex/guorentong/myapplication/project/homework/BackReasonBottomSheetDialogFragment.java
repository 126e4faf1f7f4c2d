/*
 * Shows the reason passed to newInstance in a bottom sheet. The text travels in the fragment
 * arguments under "backReason" so onCreateView can read it back, and tapping the close area
 * dismisses the sheet.
 */
package com.zalvodex.guorentong.myapplication.project.homework;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.zalvodex.guorentong.myapplication.R;

/** Bottom sheet telling why a homework/research result was sent back; the close area dismisses it. */
public class BackReasonBottomSheetDialogFragment extends BottomSheetDialogFragment {

    public static BackReasonBottomSheetDialogFragment newInstance(String reason) {
        BackReasonBottomSheetDialogFragment fragment = new BackReasonBottomSheetDialogFragment();
        Bundle args = new Bundle();
        args.putString("backReason", reason);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.dialog_back_reason, container, false);
        TextView tvReason = root.findViewById(R.id.tv_back_reason);
        // With no arguments or no reason, the text is left empty rather than showing null.
        String reason = getArguments() == null ? null : getArguments().getString("backReason");
        tvReason.setText(reason == null ? "" : reason);
        root.findViewById(R.id.rl_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return root;
    }
}
