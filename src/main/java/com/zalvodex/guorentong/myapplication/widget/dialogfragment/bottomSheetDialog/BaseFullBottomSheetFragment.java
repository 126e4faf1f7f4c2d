/*
 * Sizes and sets up a material bottom sheet from four fields that a subclass or caller sets before
 * it is shown. dialogStyle is read when the dialog is created; the other three are read each time
 * onStart runs.
 */
package com.zalvodex.guorentong.myapplication.widget.dialogfragment.bottomSheetDialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/**
 * Bottom sheet of the app. Before it is shown a subclass may set the sheet's behaviour state
 * (setBottomSheetState, e.g. BottomSheetBehavior.STATE_EXPANDED), how tall it is (setLayoutMode:
 * 0 content height, 1 full height, 2 content height without drag; or setHeightRatio, a part of
 * the screen height) and the dialog theme (setDialogStyle).
 */
public class BaseFullBottomSheetFragment extends BottomSheetDialogFragment {
    public int bottomSheetState = BottomSheetBehavior.STATE_EXPANDED;
    public int layoutMode;
    public double heightRatio;
    public int dialogStyle;

    public void setBottomSheetState(int state) {
        this.bottomSheetState = state;
    }

    public void setLayoutMode(int layoutMode) {
        this.layoutMode = layoutMode;
    }

    public void setHeightRatio(double heightRatio) {
        this.heightRatio = heightRatio;
    }

    public void setDialogStyle(int dialogStyle) {
        this.dialogStyle = dialogStyle;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Zero means no theme was set, so the default bottom sheet dialog is built.
        if (dialogStyle != 0) {
            return new BottomSheetDialog(requireContext(), dialogStyle);
        }
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!(getDialog() instanceof BottomSheetDialog)) {
            return;
        }
        // The sheet container is looked up by the material library's own id, and nothing is
        // changed if it is absent.
        View sheet = getDialog().findViewById(com.google.android.material.R.id.design_bottom_sheet);
        if (sheet == null) {
            return;
        }
        int screenHeight = getResources().getDisplayMetrics().heightPixels;
        ViewGroup.LayoutParams params = sheet.getLayoutParams();
        // heightRatio wins over layoutMode, so on a 2000px screen a ratio of 0.6 gives 1200px.
        // Modes 0 and 2 keep the height from the layout.
        if (heightRatio > 0) {
            params.height = (int) (screenHeight * heightRatio);
        } else if (layoutMode == 1) {
            params.height = screenHeight;
        }
        sheet.setLayoutParams(params);
        BottomSheetBehavior<View> behavior = BottomSheetBehavior.from(sheet);
        // A fixed pixel height also becomes the peek height, so the sheet opens at that full size.
        // The WRAP_CONTENT and MATCH_PARENT constants are negative and leave the peek height
        // alone.
        if (params.height > 0) {
            behavior.setPeekHeight(params.height);
        }
        behavior.setDraggable(layoutMode != 2);
        behavior.setState(bottomSheetState);
    }
}
