/*
 * Fills and clears the nine view fields of a DailyRecordIntermediary.DailyRecordViewHolder from
 * its row view. The constructor looks up each id under source and checks its type. unbind nulls
 * all nine fields and drops the holder reference, and it throws if run a second time.
 */
package com.zalvodex.guorentong.myapplication.project.Journal;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvodex.guorentong.myapplication.R;

public class DailyRecordIntermediary$DailyRecordViewHolder_ViewBinding implements Unbinder {
  public DailyRecordIntermediary.DailyRecordViewHolder target;

  @UiThread
  public DailyRecordIntermediary$DailyRecordViewHolder_ViewBinding(DailyRecordIntermediary.DailyRecordViewHolder target, View source) {
    this.target = target;

    // Every id must exist in source with the stated type, or the lookup throws naming the field;
    // for example, a row layout lacking tv_message_num fails when the holder is built.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvCategory = Utils.findRequiredViewAsType(source, R.id.tv_category, "field 'tvCategory'", TextView.class);
    target.tvAuthor = Utils.findRequiredViewAsType(source, R.id.tv_author, "field 'tvAuthor'", TextView.class);
    // ivEdit and ivDelete are bound although the shown adapter only uses the frames around them,
    // fl_edit and fl_delete.
    target.ivEdit = Utils.findRequiredViewAsType(source, R.id.iv_edit, "field 'ivEdit'", ImageView.class);
    target.ivDelete = Utils.findRequiredViewAsType(source, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
    target.flEdit = Utils.findRequiredViewAsType(source, R.id.fl_edit, "field 'flEdit'", FrameLayout.class);
    target.flDelete = Utils.findRequiredViewAsType(source, R.id.fl_delete, "field 'flDelete'", FrameLayout.class);
    target.tvMessageNum = Utils.findRequiredViewAsType(source, R.id.tv_message_num, "field 'tvMessageNum'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DailyRecordIntermediary.DailyRecordViewHolder target = this.target;
    // A null target means unbind already ran, so it throws IllegalStateException.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Clearing the reference first makes any later unbind throw rather than repeat the clearing.
    this.target = null;

    target.tvTitle = null;
    target.tvTime = null;
    target.tvCategory = null;
    target.tvAuthor = null;
    target.ivEdit = null;
    target.ivDelete = null;
    target.flEdit = null;
    target.flDelete = null;
    target.tvMessageNum = null;
  }
}
