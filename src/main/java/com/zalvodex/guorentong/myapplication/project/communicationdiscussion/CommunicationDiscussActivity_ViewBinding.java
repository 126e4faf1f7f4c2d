/*
 * Fills eleven view fields of CommunicationDiscussActivity from the activity's layout and empties
 * them in unbind(). Both constructors end in the same lookups: the one-argument form searches the
 * window's decor view, and the two-argument form searches any root the caller gives. The binding
 * keeps the activity in target until unbind(), which clears target before the fields so that only
 * the first call succeeds.
 */
package com.zalvodex.guorentong.myapplication.project.communicationdiscussion;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.widget.CustomProgressBar;

/**
 * Binds the views of CommunicationDiscussActivity that carry @BindView. Each lookup throws if the id is missing
 * or the view has another type.
 */
public class CommunicationDiscussActivity_ViewBinding implements Unbinder {
  public CommunicationDiscussActivity target;

  @UiThread
  public CommunicationDiscussActivity_ViewBinding(CommunicationDiscussActivity target) {
    // Since the decor view is the whole window, this form works only after the activity's content
    // view has been set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CommunicationDiscussActivity_ViewBinding(CommunicationDiscussActivity target, View source) {
    this.target = target;

    target.tvKey = Utils.findRequiredViewAsType(source, R.id.tv_key, "field 'tvKey'", TextView.class);
    // viewHeightLine is looked up untyped and stays a plain View, unlike the typed lookups around
    // it that also check the widget class.
    target.viewHeightLine = Utils.findRequiredView(source, R.id.view_height_line, "field 'viewHeightLine'");
    target.rlFliterMenu = Utils.findRequiredViewAsType(source, R.id.rl_fliter_menu, "field 'rlFliterMenu'", RelativeLayout.class);
    target.tvFliterMenu = Utils.findRequiredViewAsType(source, R.id.tv_fliter_menu, "field 'tvFliterMenu'", TextView.class);
    target.ivAttention = Utils.findRequiredViewAsType(source, R.id.iv_attention, "field 'ivAttention'", ImageView.class);
    target.pbRate = Utils.findRequiredViewAsType(source, R.id.pb_rate, "field 'pbRate'", CustomProgressBar.class);
    target.rvDiscuss = Utils.findRequiredViewAsType(source, R.id.rv_discuss, "field 'rvDiscuss'", RecyclerView.class);
    target.tvAchieve = Utils.findRequiredViewAsType(source, R.id.tv_achieve, "field 'tvAchieve'", TextView.class);
    target.tvFinish = Utils.findRequiredViewAsType(source, R.id.tv_finish, "field 'tvFinish'", TextView.class);
    target.tvRate = Utils.findRequiredViewAsType(source, R.id.tv_rate, "field 'tvRate'", TextView.class);
    target.tvRequire = Utils.findRequiredViewAsType(source, R.id.tv_require, "field 'tvRequire'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommunicationDiscussActivity target = this.target;
    // Throws on a repeated call, because target is cleared on the next line the first time
    // through.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // With the fields nulled, any code that reads them after unbind() sees null rather than a
    // detached view.
    target.tvKey = null;
    target.viewHeightLine = null;
    target.rlFliterMenu = null;
    target.tvFliterMenu = null;
    target.ivAttention = null;
    target.pbRate = null;
    target.rvDiscuss = null;
    target.tvAchieve = null;
    target.tvFinish = null;
    target.tvRate = null;
    target.tvRequire = null;
  }
}
