/*
 * Binds the reply detail screen's views into fields of CommunicationSecondReplyActivity by id and
 * clears them on unbind. These include the header reply row, the nested reply list and the
 * surrounding containers. The one-argument constructor searches the activity window's decor view,
 * so it must run after the content view is set, because every lookup is required and throws on a
 * missing id. The two-argument form searches any given root. unbind may run once, after which the
 * activity's view fields are null and must not be used.
 */
package com.zalvodex.guorentong.myapplication.project.communicationdiscussion;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.widget.CircleImageView;

public class CommunicationSecondReplyActivity_ViewBinding implements Unbinder {
  public CommunicationSecondReplyActivity target;

  @UiThread
  public CommunicationSecondReplyActivity_ViewBinding(CommunicationSecondReplyActivity target) {
    // getDecorView makes the whole window the search root, so ids are found anywhere in the
    // activity's view tree.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CommunicationSecondReplyActivity_ViewBinding(CommunicationSecondReplyActivity target,
      View source) {
    this.target = target;

    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", CircleImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvFloor = Utils.findRequiredViewAsType(source, R.id.tv_floor, "field 'tvFloor'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvReplyCount = Utils.findRequiredViewAsType(source, R.id.tv_reply_count, "field 'tvReplyCount'", TextView.class);
    target.ivDelete = Utils.findRequiredViewAsType(source, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
    target.rvReply = Utils.findRequiredViewAsType(source, R.id.rv_reply, "field 'rvReply'", RecyclerView.class);
    // viewLine uses findRequiredView with no type check, since the field is a plain View.
    target.viewLine = Utils.findRequiredView(source, R.id.view_line, "field 'viewLine'");
    target.viewHeader = Utils.findRequiredViewAsType(source, R.id.view_header, "field 'viewHeader'", RelativeLayout.class);
    target.flCommunicationContent = Utils.findRequiredViewAsType(source, R.id.fl_communication_content, "field 'flCommunicationContent'", FrameLayout.class);
    // The scroll view id goes through the fully qualified R class, which is the same R imported
    // for the other lookups.
    target.nestedScrollView = Utils.findRequiredViewAsType(source, com.zalvodex.guorentong.myapplication.R.id.nsv, "field 'nestedScrollView'", NestedScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommunicationSecondReplyActivity target = this.target;
    // A second unbind throws instead of clearing fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAvatar = null;
    target.tvName = null;
    target.tvFloor = null;
    target.tvContent = null;
    target.tvTime = null;
    target.tvReplyCount = null;
    target.ivDelete = null;
    target.rvReply = null;
    target.viewLine = null;
    target.viewHeader = null;
    target.flCommunicationContent = null;
    target.nestedScrollView = null;
  }
}
