/*
 * Shows a reason text in a bottom sheet, with an optional title override and a close control that
 * dismisses it. Both strings travel in the fragment arguments, so they come back when the fragment
 * is re-created.
 */
package com.zalvodex.guorentong.myapplication.widget.dialogfragment.bottomSheetDialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalvodex.guorentong.myapplication.R;

/** Bottom sheet telling why something was sent back or failed (title defaults to 退回原因); close dismisses it. */
public class BackReasonBottomSheetDialogFragment2 extends BaseFullBottomSheetFragment {

    public static BackReasonBottomSheetDialogFragment2 newInstance(String reason) {
        // A null title leaves the layout's own title text in place.
        return newInstance(reason, null);
    }

    public static BackReasonBottomSheetDialogFragment2 newInstance(String reason, String title) {
        BackReasonBottomSheetDialogFragment2 fragment = new BackReasonBottomSheetDialogFragment2();
        Bundle args = new Bundle();
        args.putString("backReason", reason);
        args.putString("title", title);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.dialog_back_reason2, container, false);
        // Missing arguments count as an empty bundle, so the view still inflates, with no title
        // override and an empty reason.
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        String title = args.getString("title");
        if (!TextUtils.isEmpty(title)) {
            ((TextView) root.findViewById(R.id.tv_back_reason_title)).setText(title);
        }
        String reason = args.getString("backReason");
        ((TextView) root.findViewById(R.id.tv_back_reason)).setText(reason == null ? "" : reason);
        root.findViewById(R.id.tv_close).setOnClickListener(v -> dismiss());
        return root;
    }
}
