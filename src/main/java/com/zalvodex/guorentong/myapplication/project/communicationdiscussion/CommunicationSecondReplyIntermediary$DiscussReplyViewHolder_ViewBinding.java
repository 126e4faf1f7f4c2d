/*
 * Binds the four views of a reply row (name, time, content, delete icon) by id into a
 * DiscussReplyViewHolder's fields, and on unbind clears those fields and drops the holder
 * reference. Utils.findRequiredViewAsType throws if a view is missing or has the wrong type, so
 * binding fails at construction rather than later.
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

public class CommunicationSecondReplyIntermediary$DiscussReplyViewHolder_ViewBinding implements Unbinder {
    public CommunicationSecondReplyIntermediary.DiscussReplyViewHolder target;

    @UiThread
    public CommunicationSecondReplyIntermediary$DiscussReplyViewHolder_ViewBinding(CommunicationSecondReplyIntermediary.DiscussReplyViewHolder target, View source) {
        this.target = target;

        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
        target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
        target.ivDelete = Utils.findRequiredViewAsType(source, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CommunicationSecondReplyIntermediary.DiscussReplyViewHolder target = this.target;
        // The holder reference is the only record of binding, so a second unbind call finds it
        // null and throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvName = null;
        target.tvTime = null;
        target.tvContent = null;
        target.ivDelete = null;
    }
}
