/*
 * Looks up the 28 views of MineFragment under a root the caller supplies and assigns them to its
 * fields: an avatar and a name label, a certification state label with its RelativeLayout, and
 * eight groups of an ImageView, a TextView and a RelativeLayout. unbind nulls the same 28 fields
 * and can run only once per binding.
 */
package com.zalvodex.guorentong.myapplication.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.widget.CircleImageView;

/**
 * Binds MineFragment's view fields from source; unbind clears them again.
 */
public class MineFragment_ViewBinding implements Unbinder {
  /**
   * Set at the start of the constructor, before any lookup, and nulled first in unbind, so a null
   * value means the binding is cleared.
   */
  public MineFragment target;

  /**
   * There is no window-based constructor, so source must be a view that contains every id below,
   * or construction fails.
   */
  @UiThread
  public MineFragment_ViewBinding(MineFragment target, View source) {
    this.target = target;

    // Lookups run top to bottom, and the first missing id or wrong type throws
    // IllegalStateException, leaving fields assigned before it set on target. minePic has to be
    // the app's CircleImageView or a subclass, and every other view is checked only as TextView,
    // ImageView or RelativeLayout.
    target.minePic = Utils.findRequiredViewAsType(source, R.id.mine_pic, "field 'minePic'", CircleImageView.class);
    target.nameTextview = Utils.findRequiredViewAsType(source, R.id.nameTextview, "field 'nameTextview'", TextView.class);
    // The certification group is the one without an ImageView: just the state label and its
    // RelativeLayout.
    target.tvCertificationState = Utils.findRequiredViewAsType(source, R.id.tv_certification_state, "field 'tvCertificationState'", TextView.class);
    target.rlCertificationTextview = Utils.findRequiredViewAsType(source, R.id.rl_certification_textview, "field 'rlCertificationTextview'", RelativeLayout.class);
    // From here on, each group is an ImageView, a TextView and a RelativeLayout, always in that
    // order.
    target.ivPersonData = Utils.findRequiredViewAsType(source, R.id.iv_person_data, "field 'ivPersonData'", ImageView.class);
    target.personData = Utils.findRequiredViewAsType(source, R.id.person_data, "field 'personData'", TextView.class);
    target.rlPersonData = Utils.findRequiredViewAsType(source, R.id.rl_person_data, "field 'rlPersonData'", RelativeLayout.class);
    target.ivUpdatePassword = Utils.findRequiredViewAsType(source, R.id.iv_update_password, "field 'ivUpdatePassword'", ImageView.class);
    target.updatePassword = Utils.findRequiredViewAsType(source, R.id.update_password, "field 'updatePassword'", TextView.class);
    target.rlUpdatePassword = Utils.findRequiredViewAsType(source, R.id.rl_update_password, "field 'rlUpdatePassword'", RelativeLayout.class);
    target.ivMyCache = Utils.findRequiredViewAsType(source, R.id.iv_my_cache, "field 'ivMyCache'", ImageView.class);
    target.myCache = Utils.findRequiredViewAsType(source, R.id.my_cache, "field 'myCache'", TextView.class);
    target.rlMyCache = Utils.findRequiredViewAsType(source, R.id.rl_my_cache, "field 'rlMyCache'", RelativeLayout.class);
    target.ivStudyRecord = Utils.findRequiredViewAsType(source, R.id.iv_study_record, "field 'ivStudyRecord'", ImageView.class);
    target.studyRecord = Utils.findRequiredViewAsType(source, R.id.study_record, "field 'studyRecord'", TextView.class);
    target.rlStudyRecord = Utils.findRequiredViewAsType(source, R.id.rl_study_record, "field 'rlStudyRecord'", RelativeLayout.class);
    target.ivMessageCenter = Utils.findRequiredViewAsType(source, R.id.iv_message_center, "field 'ivMessageCenter'", ImageView.class);
    target.messageCenter = Utils.findRequiredViewAsType(source, R.id.message_center, "field 'messageCenter'", TextView.class);
    target.rlMessageCenter = Utils.findRequiredViewAsType(source, R.id.rl_message_center, "field 'rlMessageCenter'", RelativeLayout.class);
    target.ivCommonQuestion = Utils.findRequiredViewAsType(source, R.id.iv_common_question, "field 'ivCommonQuestion'", ImageView.class);
    target.commonQuestion = Utils.findRequiredViewAsType(source, R.id.common_question, "field 'commonQuestion'", TextView.class);
    target.rlCommonQuestion = Utils.findRequiredViewAsType(source, R.id.rl_common_question, "field 'rlCommonQuestion'", RelativeLayout.class);
    target.ivSettingTextview = Utils.findRequiredViewAsType(source, R.id.iv_setting_textview, "field 'ivSettingTextview'", ImageView.class);
    target.settingTextview = Utils.findRequiredViewAsType(source, R.id.setting_textview, "field 'settingTextview'", TextView.class);
    target.rlSettingTextview = Utils.findRequiredViewAsType(source, R.id.rl_setting_textview, "field 'rlSettingTextview'", RelativeLayout.class);
    // A new group needs its three lookups here and the three matching nulls in unbind, and a field
    // left out of unbind keeps its view after unbinding.
    target.ivAccountOrder = Utils.findRequiredViewAsType(source, R.id.iv_account_order, "field 'ivAccountOrder'", ImageView.class);
    target.tvAccountOrder = Utils.findRequiredViewAsType(source, R.id.tv_account_order, "field 'tvAccountOrder'", TextView.class);
    target.rlAccountOrder = Utils.findRequiredViewAsType(source, R.id.rl_account_order, "field 'rlAccountOrder'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MineFragment target = this.target;
    // Reading this.target into a local and clearing it before the fields makes a repeated unbind
    // throw instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the fragment holds none of the 28 views, so any later use of them needs a new
    // binding.
    target.minePic = null;
    target.nameTextview = null;
    target.tvCertificationState = null;
    target.rlCertificationTextview = null;
    target.ivPersonData = null;
    target.personData = null;
    target.rlPersonData = null;
    target.ivUpdatePassword = null;
    target.updatePassword = null;
    target.rlUpdatePassword = null;
    target.ivMyCache = null;
    target.myCache = null;
    target.rlMyCache = null;
    target.ivStudyRecord = null;
    target.studyRecord = null;
    target.rlStudyRecord = null;
    target.ivMessageCenter = null;
    target.messageCenter = null;
    target.rlMessageCenter = null;
    target.ivCommonQuestion = null;
    target.commonQuestion = null;
    target.rlCommonQuestion = null;
    target.ivSettingTextview = null;
    target.settingTextview = null;
    target.rlSettingTextview = null;
    target.ivAccountOrder = null;
    target.tvAccountOrder = null;
    target.rlAccountOrder = null;
  }
}
