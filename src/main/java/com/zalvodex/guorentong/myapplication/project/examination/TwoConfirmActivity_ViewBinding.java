/*
 * A ButterKnife binding that finds the six annotated views of TwoConfirmActivity, assigns them to
 * its public fields, and sets them back to null on unbind.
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

public class TwoConfirmActivity_ViewBinding implements Unbinder {
  public TwoConfirmActivity target;

  @UiThread
  public TwoConfirmActivity_ViewBinding(TwoConfirmActivity target) {
    // This constructor searches from the window's decor view, so the content view must already be
    // set when it is called.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TwoConfirmActivity_ViewBinding(TwoConfirmActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when an id is missing or the view has the wrong type. The
    // quoted field name appears in that error message.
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
    TwoConfirmActivity target = this.target;
    // A second unbind throws because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target releases the activity before its view fields are set to null.
    this.target = null;

    target.tvFamousRemark = null;
    target.rlFamousRemark = null;
    target.tvGoOn = null;
    target.tvWithdraw = null;
    target.tvTips = null;
    target.llBottomTips = null;
  }
}
