/*
 * A ButterKnife binding that finds the six annotated views inside the fragment's inflated root
 * view, assigns them to TwoConfirmBottomSheetDialogFragment's public fields, and sets them back to
 * null on unbind.
 */
package com.zalvodex.guorentong.myapplication.project.examination;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvodex.guorentong.myapplication.R;

public class TwoConfirmBottomSheetDialogFragment_ViewBinding implements Unbinder {
  public TwoConfirmBottomSheetDialogFragment target;

  @UiThread
  public TwoConfirmBottomSheetDialogFragment_ViewBinding(TwoConfirmBottomSheetDialogFragment target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws when dialog_two_confirm lacks an id or the view has the wrong
    // type. The quoted field name appears in that error message.
    target.tvFamousRemark = Utils.findRequiredViewAsType(source, R.id.tv_famous_remark, "field 'tvFamousRemark'", TextView.class);
    target.rlFamousRemark = Utils.findRequiredViewAsType(source, R.id.rl_famous_remark, "field 'rlFamousRemark'", RelativeLayout.class);
    target.tvGoOn = Utils.findRequiredViewAsType(source, R.id.tv_go_on, "field 'tvGoOn'", TextView.class);
    target.tvWithdraw = Utils.findRequiredViewAsType(source, R.id.tv_withdraw, "field 'tvWithdraw'", TextView.class);
    target.tvTips = Utils.findRequiredViewAsType(source, com.zalvodex.guorentong.myapplication.R.id.tv_tips, "field 'tvTips'", TextView.class);
    target.llBottomTips = Utils.findRequiredViewAsType(source, R.id.ll_bottom_tips, "field 'llBottomTips'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TwoConfirmBottomSheetDialogFragment target = this.target;
    // A second unbind, for example from a repeated onDestroyView, throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target releases the fragment before its view fields are set to null.
    this.target = null;

    target.tvFamousRemark = null;
    target.rlFamousRemark = null;
    target.tvGoOn = null;
    target.tvWithdraw = null;
    target.tvTips = null;
    target.llBottomTips = null;
  }
}
