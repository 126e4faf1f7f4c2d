/*
 * Connects six views of WithDrawBottomSheetDialogFragment's layout to its fields and detaches them
 * again. The constructor looks up each id in source and casts it to the field's type; a missing id
 * or a view of another type fails with a message that names the field. unbind nulls the same six
 * fields and clears target, so each binding can be released once.
 */
package com.zalvodex.guorentong.myapplication.project.examination;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.widget.CircularProgressBar;

public class WithDrawBottomSheetDialogFragment_ViewBinding implements Unbinder {
  public WithDrawBottomSheetDialogFragment target;

  @UiThread
  public WithDrawBottomSheetDialogFragment_ViewBinding(WithDrawBottomSheetDialogFragment target, View source) {
    this.target = target;

    target.pbEmptyLoader = Utils.findRequiredViewAsType(source, R.id.pb_empty_loader, "field 'pbEmptyLoader'", CircularProgressBar.class);
    target.tvFamousRemark = Utils.findRequiredViewAsType(source, R.id.tv_famous_remark, "field 'tvFamousRemark'", TextView.class);
    target.rlFamousRemark = Utils.findRequiredViewAsType(source, R.id.rl_famous_remark, "field 'rlFamousRemark'", RelativeLayout.class);
    target.tvGiveUp = Utils.findRequiredViewAsType(source, R.id.tv_give_up, "field 'tvGiveUp'", TextView.class);
    target.tvWithdraw = Utils.findRequiredViewAsType(source, R.id.tv_withdraw, "field 'tvWithdraw'", TextView.class);
    target.rlLoading = Utils.findRequiredViewAsType(source, R.id.rl_loading, "field 'rlLoading'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WithDrawBottomSheetDialogFragment target = this.target;
    // target is cleared before the fields are nulled, so a second call finds null and throws
    // instead of passing unnoticed.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pbEmptyLoader = null;
    target.tvFamousRemark = null;
    target.rlFamousRemark = null;
    target.tvGiveUp = null;
    target.tvWithdraw = null;
    target.rlLoading = null;
  }
}
