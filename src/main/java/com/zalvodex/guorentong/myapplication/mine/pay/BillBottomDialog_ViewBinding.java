/*
 * Connects BillBottomDialog's view fields to the views of its inflated layout, and releases them
 * later. The constructor looks up each view by id inside source and stores it in the matching
 * field of target. unbind clears every one of those fields. The two lists must stay in step: a
 * field added to one needs a matching line in the other, or a view is left unbound or kept after
 * release.
 */
package com.zalvodex.guorentong.myapplication.mine.pay;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.widget.CircularProgressBar;

public class BillBottomDialog_ViewBinding implements Unbinder {
  /**
   * target is set by the constructor and cleared by unbind, so null here means the binding has
   * already been released.
   */
  public BillBottomDialog target;

  /**
   * Views may only be touched on the main thread, so binding has to happen there.
   */
  @UiThread
  public BillBottomDialog_ViewBinding(BillBottomDialog target, View source) {
    this.target = target;

    // If source has no view with the id, or the view is not of the given class, this throws an
    // exception that names the quoted field. A layout missing any of these ids therefore fails
    // when the binding is created, not later when the field is first used.
    target.rlSubmit = Utils.findRequiredViewAsType(source, R.id.rl_submit, "field 'rlSubmit'", RelativeLayout.class);
    target.pbLoad = Utils.findRequiredViewAsType(source, R.id.pb_load, "field 'pbLoad'", CircularProgressBar.class);
    target.flClose = Utils.findRequiredViewAsType(source, R.id.fl_close, "field 'flClose'", FrameLayout.class);
    target.ivClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'ivClose'", ImageView.class);
    target.ivGroup = Utils.findRequiredViewAsType(source, R.id.iv_group, "field 'ivGroup'", ImageView.class);
    target.tvGroup = Utils.findRequiredViewAsType(source, R.id.tv_group, "field 'tvGroup'", TextView.class);
    target.ivPerson = Utils.findRequiredViewAsType(source, R.id.iv_person, "field 'ivPerson'", ImageView.class);
    target.tvPerson = Utils.findRequiredViewAsType(source, R.id.tv_person, "field 'tvPerson'", TextView.class);
    target.llPerson = Utils.findRequiredViewAsType(source, R.id.ll_person, "field 'llPerson'", LinearLayout.class);
    target.llGroup = Utils.findRequiredViewAsType(source, R.id.ll_group, "field 'llGroup'", LinearLayout.class);
    target.etGroupName = Utils.findRequiredViewAsType(source, R.id.et_group_name, "field 'etGroupName'", EditText.class);
    target.etTaxNum = Utils.findRequiredViewAsType(source, R.id.et_tax_num, "field 'etTaxNum'", EditText.class);
    target.etEmail = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'etEmail'", EditText.class);
    target.etAddress = Utils.findRequiredViewAsType(source, R.id.et_address, "field 'etAddress'", EditText.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.etBank = Utils.findRequiredViewAsType(source, R.id.et_bank, "field 'etBank'", EditText.class);
    target.etAccount = Utils.findRequiredViewAsType(source, R.id.et_account, "field 'etAccount'", EditText.class);
    target.tvCategory = Utils.findRequiredViewAsType(source, R.id.tv_category, "field 'tvCategory'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvTaxNum = Utils.findRequiredViewAsType(source, R.id.tv_tax_num, "field 'tvTaxNum'", TextView.class);
    target.tvEmail = Utils.findRequiredViewAsType(source, R.id.tv_email, "field 'tvEmail'", TextView.class);
    target.tvSubmit = Utils.findRequiredViewAsType(source, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
    target.llTax = Utils.findRequiredViewAsType(source, R.id.ll_tax, "field 'llTax'", LinearLayout.class);
    target.llAddress = Utils.findRequiredViewAsType(source, R.id.ll_address, "field 'llAddress'", LinearLayout.class);
    target.llPhone = Utils.findRequiredViewAsType(source, R.id.ll_phone, "field 'llPhone'", LinearLayout.class);
    target.llBank = Utils.findRequiredViewAsType(source, R.id.ll_bank, "field 'llBank'", LinearLayout.class);
    // These three are bound as plain View, so any view type with the id is accepted.
    target.viewAddress = Utils.findRequiredView(source, R.id.viewAddress, "field 'viewAddress'");
    target.viewPhone = Utils.findRequiredView(source, R.id.viewPhone, "field 'viewPhone'");
    target.viewBank = Utils.findRequiredView(source, R.id.viewBank, "field 'viewBank'");
    target.llAccount = Utils.findRequiredViewAsType(source, R.id.ll_account, "field 'llAccount'", LinearLayout.class);
    // This id comes from the R class of a different package, while every other id uses the app's
    // own R. Renaming or moving tv_tips must be matched in that package.
    target.tvTips = Utils.findRequiredViewAsType(source, com.zalvodex.guorentong.bbmg.R.id.tv_tips, "field 'tvTips'", TextView.class);
    target.tvBottomTips = Utils.findRequiredViewAsType(source, R.id.tvBottomTips, "field 'tvBottomTips'", TextView.class);
    target.llSubmit = Utils.findRequiredViewAsType(source, R.id.llSubmit, "field 'llSubmit'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BillBottomDialog target = this.target;
    // The check makes unbind single-use: calling it a second time throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding drops its own reference first. The dialog's fields are then nulled so it holds
    // no views after release, and any use of them after unbind throws a NullPointerException.
    this.target = null;

    target.rlSubmit = null;
    target.pbLoad = null;
    target.flClose = null;
    target.ivClose = null;
    target.ivGroup = null;
    target.tvGroup = null;
    target.ivPerson = null;
    target.tvPerson = null;
    target.llPerson = null;
    target.llGroup = null;
    target.etGroupName = null;
    target.etTaxNum = null;
    target.etEmail = null;
    target.etAddress = null;
    target.etPhone = null;
    target.etBank = null;
    target.etAccount = null;
    target.tvCategory = null;
    target.tvTitle = null;
    target.tvTaxNum = null;
    target.tvEmail = null;
    target.tvSubmit = null;
    target.llTax = null;
    target.llAddress = null;
    target.llPhone = null;
    target.llBank = null;
    target.viewAddress = null;
    target.viewPhone = null;
    target.viewBank = null;
    target.llAccount = null;
    target.tvTips = null;
    target.tvBottomTips = null;
    target.llSubmit = null;
  }
}
