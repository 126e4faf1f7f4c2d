/*
 * Fills the activity's annotated view fields by finding each id in a root view, and clears them
 * again on unbind. The one-argument constructor uses the window's decor view as that root.
 * findRequiredView and findRequiredViewAsType throw when an id is missing or has the wrong type,
 * naming the field in the message.
 */
package com.zalvodex.guorentong.myapplication.project.noticebulletin;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvodex.guorentong.myapplication.R;

public class NoticeBulletinListActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind, which uses it to detect a repeated call.
     */
    public NoticeBulletinListActivity activity;

    @UiThread
    public NoticeBulletinListActivity_ViewBinding(NoticeBulletinListActivity activity) {
        this(activity, activity.getWindow().getDecorView());
    }

    @UiThread
    public NoticeBulletinListActivity_ViewBinding(NoticeBulletinListActivity activity, View source) {
        this.activity = activity;
        activity.backView = Utils.findRequiredView(source, R.id.title_back, "field 'backView'");
        activity.courseTitleTextView = Utils.findRequiredViewAsType(source, R.id.title_name, "field 'courseTitleTextView'", TextView.class);
        activity.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.notice_bulletin_swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        activity.recyclerView = Utils.findRequiredViewAsType(source, R.id.notice_bulletin_recyclerView, "field 'recyclerView'", RecyclerView.class);
        activity.mRlEmpty = Utils.findRequiredViewAsType(source, R.id.vg_empty_container, "field 'mRlEmpty'", RelativeLayout.class);
        activity.mPbEmptyLoader = Utils.findRequiredViewAsType(source, R.id.pb_empty_loader, "field 'mPbEmptyLoader'", ProgressBar.class);
        // This id is resolved through the com.zalvodex.guorentong.bbmg R class rather than the one
        // used for the other views.
        activity.mTvEmpty = Utils.findRequiredViewAsType(source, com.zalvodex.guorentong.bbmg.R.id.tv_empty, "field 'mTvEmpty'", TextView.class);
        activity.net_freshButton = Utils.findRequiredViewAsType(source, R.id.net_fresh, "field 'net_freshButton'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NoticeBulletinListActivity activity = this.activity;
        if (activity == null) {
            // A second unbind throws instead of doing nothing.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.activity = null;
        // Once these are null, the activity's null checks, such as the one in hideLoading's
        // delayed task, skip their view work. Fields set up in code, like the footer views, are
        // not cleared here.
        activity.backView = null;
        activity.courseTitleTextView = null;
        activity.swipeRefreshLayout = null;
        activity.recyclerView = null;
        activity.mRlEmpty = null;
        activity.mPbEmptyLoader = null;
        activity.mTvEmpty = null;
        activity.net_freshButton = null;
    }
}
