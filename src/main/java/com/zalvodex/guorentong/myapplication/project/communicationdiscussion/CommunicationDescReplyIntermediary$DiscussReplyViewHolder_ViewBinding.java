/*
 * Binds the seven views of a reply row to the matching fields of DiscussReplyViewHolder and clears
 * them again on unbind. The constructor looks up each view by id inside the given source view, and
 * unbind may run only once per binding.
 */
package com.zalvodex.guorentong.myapplication.project.communicationdiscussion;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.widget.CircleImageView;

public class CommunicationDescReplyIntermediary$DiscussReplyViewHolder_ViewBinding implements Unbinder {
  public CommunicationDescReplyIntermediary.DiscussReplyViewHolder target;

  @UiThread
  public CommunicationDescReplyIntermediary$DiscussReplyViewHolder_ViewBinding(CommunicationDescReplyIntermediary.DiscussReplyViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the row layout or the view is not of
    // the stated class, so a layout change must keep these ids and types.
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", CircleImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvFloor = Utils.findRequiredViewAsType(source, R.id.tv_floor, "field 'tvFloor'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvReplyCount = Utils.findRequiredViewAsType(source, R.id.tv_reply_count, "field 'tvReplyCount'", TextView.class);
    target.ivDelete = Utils.findRequiredViewAsType(source, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommunicationDescReplyIntermediary.DiscussReplyViewHolder target = this.target;
    // Copying target to a local first lets a second unbind find null and throw before any field is
    // touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAvatar = null;
    target.tvName = null;
    target.tvFloor = null;
    target.tvContent = null;
    target.tvTime = null;
    target.tvReplyCount = null;
    target.ivDelete = null;
  }
}
