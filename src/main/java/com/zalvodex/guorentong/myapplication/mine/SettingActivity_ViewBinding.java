/*
 * Sets and clears the @BindView fields of SettingActivity with Butter Knife helpers. Each lookup
 * in the constructor throws, naming the field, when the id is missing or the view has the wrong
 * type, so a layout change surfaces at bind time. unbind nulls the same nine fields and the stored
 * activity, and it may run only once.
 */
package com.zalvodex.guorentong.myapplication.mine;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.widget.SwitchView;

public class SettingActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind uses it as its guard.
   */
  public SettingActivity activity;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity activity) {
    // Searches from the window's decor view, so the content view must already be set.
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity activity, View source) {
    this.activity = activity;
    activity.mShAllowedMobile = Utils.findRequiredViewAsType(source, R.id.sh_allowed_mobile, "field 'mShAllowedMobile'", SwitchView.class);
    activity.clear_cache_View = Utils.findRequiredView(source, R.id.clear_cache, "field 'clear_cache_View'");
    activity.clear_cache_TextView = Utils.findRequiredViewAsType(source, R.id.clear_cache_value, "field 'clear_cache_TextView'", TextView.class);
    activity.server_agreement_View = Utils.findRequiredView(source, R.id.server_agreement, "field 'server_agreement_View'");
    activity.about_us_View = Utils.findRequiredView(source, R.id.about_us_id, "field 'about_us_View'");
    activity.titleNameTextView = Utils.findRequiredViewAsType(source, R.id.title_name, "field 'titleNameTextView'", TextView.class);
    activity.tvAccountManager = Utils.findRequiredViewAsType(source, R.id.tvAccountManager, "field 'tvAccountManager'", TextView.class);
    activity.backView = Utils.findRequiredView(source, R.id.title_back, "field 'backView'");
    activity.btnSignoutLogin = Utils.findRequiredViewAsType(source, R.id.signout_login, "field 'btnSignoutLogin'", Button.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    SettingActivity activity = this.activity;
    // A second unbind throws instead of silently clearing again.
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so later calls see the bindings as gone.
    this.activity = null;
    activity.mShAllowedMobile = null;
    activity.clear_cache_View = null;
    activity.clear_cache_TextView = null;
    activity.server_agreement_View = null;
    activity.about_us_View = null;
    activity.titleNameTextView = null;
    activity.tvAccountManager = null;
    activity.backView = null;
    activity.btnSignoutLogin = null;
  }
}
