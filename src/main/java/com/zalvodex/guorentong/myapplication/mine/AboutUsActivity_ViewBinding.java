package com.zalvodex.guorentong.myapplication.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvodex.guorentong.myapplication.R;

public class AboutUsActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared first in unbind, and a null value means the binding is
   * spent.
   */
  public AboutUsActivity activity;

  @UiThread
  public AboutUsActivity_ViewBinding(AboutUsActivity activity) {
    // The decor view is the window's root, so this works only after setContentView.
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public AboutUsActivity_ViewBinding(AboutUsActivity activity, View source) {
    this.activity = activity;
    activity.ivLogo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'ivLogo'", ImageView.class);
    // backView is an untyped lookup: only the id must exist, and any view class is accepted.
    activity.backView = Utils.findRequiredView(source, R.id.title_back, "field 'backView'");
    activity.titleNameTextView = Utils.findRequiredViewAsType(source, R.id.title_name, "field 'titleNameTextView'", TextView.class);
    activity.mTvAppName = Utils.findRequiredViewAsType(source, R.id.tv_app_name, "field 'mTvAppName'", TextView.class);
    activity.mTvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'mTvVersion'", TextView.class);
    activity.tvCopyRight = Utils.findRequiredViewAsType(source, R.id.tv_copyright, "field 'tvCopyRight'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    AboutUsActivity activity = this.activity;
    // A second unbind throws, since this.activity is already null.
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;
    activity.ivLogo = null;
    activity.backView = null;
    activity.titleNameTextView = null;
    activity.mTvAppName = null;
    activity.mTvVersion = null;
    activity.tvCopyRight = null;
  }
}
