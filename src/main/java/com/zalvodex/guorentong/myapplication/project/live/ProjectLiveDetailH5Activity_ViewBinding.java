/*
 * Binds ProjectLiveDetailH5Activity's MyWebView and detail layout from the decor view or a given
 * root, and nulls both fields on unbind. The activity field holds the activity only until unbind,
 * which throws if called a second time.
 */
package com.zalvodex.guorentong.myapplication.project.live;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.widget.myWebView.MyWebView;

public class ProjectLiveDetailH5Activity_ViewBinding implements Unbinder {
    public ProjectLiveDetailH5Activity activity;

    @UiThread
    public ProjectLiveDetailH5Activity_ViewBinding(ProjectLiveDetailH5Activity activity) {
        // Uses the window's decor view as root, so setContentView must already have run.
        this(activity, activity.getWindow().getDecorView());
    }

    @UiThread
    public ProjectLiveDetailH5Activity_ViewBinding(ProjectLiveDetailH5Activity activity, View source) {
        this.activity = activity;
        activity.webMain = Utils.findRequiredViewAsType(source, R.id.web_main, "field 'webMain'", MyWebView.class);
        activity.rlDetail = Utils.findRequiredViewAsType(source, R.id.rl_detail, "field 'rlDetail'", RelativeLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        ProjectLiveDetailH5Activity activity = this.activity;
        if (activity == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first so the null check catches any later unbind.
        this.activity = null;
        activity.webMain = null;
        activity.rlDetail = null;
    }
}
