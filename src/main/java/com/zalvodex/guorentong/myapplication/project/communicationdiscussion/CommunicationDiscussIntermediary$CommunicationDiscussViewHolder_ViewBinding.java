/*
 * Binds the five text views of a discussion list row to CommunicationDiscussViewHolder by id and
 * clears them on unbind, throwing if unbind runs twice.
 */
package com.zalvodex.guorentong.myapplication.project.communicationdiscussion;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvodex.guorentong.myapplication.R;

public class CommunicationDiscussIntermediary$CommunicationDiscussViewHolder_ViewBinding implements Unbinder {
  public CommunicationDiscussIntermediary.CommunicationDiscussViewHolder target;

  @UiThread
  public CommunicationDiscussIntermediary$CommunicationDiscussViewHolder_ViewBinding(CommunicationDiscussIntermediary.CommunicationDiscussViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws when the id is absent from the given row or the view is not a TextView,
    // so the row layout must keep these ids.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvReplyeNum = Utils.findRequiredViewAsType(source, R.id.tv_replye_num, "field 'tvReplyeNum'", TextView.class);
    target.tvBrowseNum = Utils.findRequiredViewAsType(source, R.id.tv_browse_num, "field 'tvBrowseNum'", TextView.class);
    target.tvAuthor = Utils.findRequiredViewAsType(source, R.id.tv_author, "field 'tvAuthor'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommunicationDiscussIntermediary.CommunicationDiscussViewHolder target = this.target;
    // Reading target into a local first lets the null check catch a repeated unbind before any
    // field is cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvTime = null;
    target.tvReplyeNum = null;
    target.tvBrowseNum = null;
    target.tvAuthor = null;
  }
}
