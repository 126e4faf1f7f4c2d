/*
 * Finds the views that CommunicationDescActivity needs in a view tree and stores them in the
 * activity's fields. These are the post's title, author, time, reply count, description and file
 * label; the reply and file lists; the coordinator, app bar and scroll containers; and the
 * abnormal-state layout with its text. unbind resets the same fields to null and may run only
 * once.
 */
package com.zalvodex.guorentong.myapplication.project.communicationdiscussion;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.zalvodex.guorentong.myapplication.R;

public class CommunicationDescActivity_ViewBinding implements Unbinder {
  public CommunicationDescActivity target;

  @UiThread
  public CommunicationDescActivity_ViewBinding(CommunicationDescActivity target) {
    // The decor view is the search root, so the layout must already be attached to the window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CommunicationDescActivity_ViewBinding(CommunicationDescActivity target, View source) {
    this.target = target;

    // Every view here is required and typed; a missing id or a view of another class fails with a
    // message naming the field.
    target.tvReply = Utils.findRequiredViewAsType(source, R.id.tv_reply, "field 'tvReply'", TextView.class);
    target.tvCommunicationTitle = Utils.findRequiredViewAsType(source, R.id.tv_communication_title, "field 'tvCommunicationTitle'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvReplyCount = Utils.findRequiredViewAsType(source, R.id.tv_reply_count, "field 'tvReplyCount'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    target.tvFile = Utils.findRequiredViewAsType(source, R.id.tv_file, "field 'tvFile'", TextView.class);
    // The reply list and the file list are both RecyclerViews, kept in separate fields.
    target.rvReply = Utils.findRequiredViewAsType(source, R.id.rv_reply, "field 'rvReply'", RecyclerView.class);
    // These are the layout containers around the content: the coordinator, the description frame,
    // the app bar and the nested scroll view.
    target.mainContent = Utils.findRequiredViewAsType(source, R.id.main_content, "field 'mainContent'", CoordinatorLayout.class);
    target.flDesc = Utils.findRequiredViewAsType(source, R.id.fl_desc, "field 'flDesc'", FrameLayout.class);
    target.appBar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'appBar'", AppBarLayout.class);
    // The nested scroll view is looked up through the fully qualified R, the same class as the
    // imported one.
    target.nsv = Utils.findRequiredViewAsType(source, com.zalvodex.guorentong.myapplication.R.id.nsv, "field 'nsv'", NestedScrollView.class);
    target.rvFile = Utils.findRequiredViewAsType(source, R.id.rv_file, "field 'rvFile'", RecyclerView.class);
    target.rlFile = Utils.findRequiredViewAsType(source, R.id.rl_file, "field 'rlFile'", RelativeLayout.class);
    target.flMain = Utils.findRequiredViewAsType(source, R.id.fl_main, "field 'flMain'", FrameLayout.class);
    // The abnormal layout and its text view form the error state.
    target.layoutAbnormal = Utils.findRequiredViewAsType(source, R.id.layout_abnormal, "field 'layoutAbnormal'", RelativeLayout.class);
    target.tvAbnormal = Utils.findRequiredViewAsType(source, R.id.tv_abnormal, "field 'tvAbnormal'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommunicationDescActivity target = this.target;
    // Calling unbind after target has been cleared throws rather than repeating the work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field assigned in the constructor is set back to null here.
    target.tvReply = null;
    target.tvCommunicationTitle = null;
    target.tvName = null;
    target.tvTime = null;
    target.tvReplyCount = null;
    target.tvDesc = null;
    target.tvFile = null;
    target.rvReply = null;
    target.mainContent = null;
    target.flDesc = null;
    target.appBar = null;
    target.nsv = null;
    target.rvFile = null;
    target.rlFile = null;
    target.flMain = null;
    target.layoutAbnormal = null;
    target.tvAbnormal = null;
  }
}
