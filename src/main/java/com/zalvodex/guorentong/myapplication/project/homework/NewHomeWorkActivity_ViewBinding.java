/*
 * Binds the views of NewHomeWorkActivity: a list, the required, finished and achieved counts, a
 * rate text and bar, and an icon. unbind releases them once.
 */
package com.zalvodex.guorentong.myapplication.project.homework;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.widget.CustomProgressBar;

public class NewHomeWorkActivity_ViewBinding implements Unbinder {
  public NewHomeWorkActivity target;

  @UiThread
  public NewHomeWorkActivity_ViewBinding(NewHomeWorkActivity target) {
    // Looks in the window's decor view, so it must run after the content layout is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewHomeWorkActivity_ViewBinding(NewHomeWorkActivity target, View source) {
    this.target = target;

    target.ivAttention = Utils.findRequiredViewAsType(source, R.id.iv_attention, "field 'ivAttention'", ImageView.class);
    // rvHomework is found under the id rv_discuss, so the layout must use that id for the list.
    target.rvHomework = Utils.findRequiredViewAsType(source, R.id.rv_discuss, "field 'rvHomework'", RecyclerView.class);
    target.tvRequire = Utils.findRequiredViewAsType(source, R.id.tv_require, "field 'tvRequire'", TextView.class);
    target.tvFinish = Utils.findRequiredViewAsType(source, R.id.tv_finish, "field 'tvFinish'", TextView.class);
    target.tvAchieve = Utils.findRequiredViewAsType(source, R.id.tv_achieve, "field 'tvAchieve'", TextView.class);
    target.tvRate = Utils.findRequiredViewAsType(source, R.id.tv_rate, "field 'tvRate'", TextView.class);
    target.pbRate = Utils.findRequiredViewAsType(source, R.id.pb_rate, "field 'pbRate'", CustomProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewHomeWorkActivity target = this.target;
    // Throws if unbind runs a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the seven fields set by the constructor.
    target.ivAttention = null;
    target.rvHomework = null;
    target.tvRequire = null;
    target.tvFinish = null;
    target.tvAchieve = null;
    target.tvRate = null;
    target.pbRate = null;
  }
}
