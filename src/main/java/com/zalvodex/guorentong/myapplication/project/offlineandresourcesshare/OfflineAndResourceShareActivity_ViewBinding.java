/*
 * Binds the activity's annotated view fields for the offline layout. The constructor looks up each
 * id in a root view and writes the result straight into the activity's public fields. unbind later
 * nulls those same fields and detaches the binding, and it can be called only once.
 * swipeRefreshLayout and the data fields are not handled here, because the activity assigns them
 * itself.
 */
package com.zalvodex.guorentong.myapplication.project.offlineandresourcesshare;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.widget.CustomProgressBar;
import com.zalvodex.guorentong.myapplication.widget.myWebView.MyWebView;

public class OfflineAndResourceShareActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; unbind uses the null value to detect a second call.
     */
    public OfflineAndResourceShareActivity activity;

    @UiThread
    public OfflineAndResourceShareActivity_ViewBinding(OfflineAndResourceShareActivity activity) {
        // Uses the window's decor view as the search root, so any id in the whole window can be
        // found.
        this(activity, activity.getWindow().getDecorView());
    }

    @UiThread
    public OfflineAndResourceShareActivity_ViewBinding(OfflineAndResourceShareActivity activity, View source) {
        this.activity = activity;

        // Each required lookup throws IllegalStateException if the id is missing from the root.
        // The quoted field name goes into that error message.
        activity.headerView = Utils.findRequiredView(source, R.id.setting_top,
                "field 'headerView'");
        activity.courseProgressView = Utils.findRequiredView(source, R.id.blue_course_layout,
                "field 'courseProgressView'");
        activity.backView = Utils.findRequiredView(source, R.id.title_back, "field 'backView'");
        // The AsType variants also cast the view, and they throw when it is not of the given
        // class, e.g. a non-TextView under title_name.
        activity.courseTitleTextView = Utils.findRequiredViewAsType(source, R.id.title_name,
                "field 'courseTitleTextView'", TextView.class);
        activity.current_progress_textview = Utils.findRequiredViewAsType(source,
                R.id.current_progress_textview, "field 'current_progress_textview'", TextView.class);
        activity.assessment_requirementsTextView = Utils.findRequiredViewAsType(source, R.id.assessment_requirements,
                "field 'assessment_requirementsTextView'", TextView.class);
        activity.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar_id,
                "field 'progressBar'", ProgressBar.class);
        activity.do_atpc_change_textview = Utils.findRequiredViewAsType(source, R.id.do_atpc_change_textview,
                "field 'do_atpc_change_textview'", TextView.class);
        activity.offlineWebView = Utils.findRequiredViewAsType(source, R.id.offlineactivity_webview, "field 'offlineWebView'", MyWebView.class);

        activity.tvRate = Utils.findRequiredViewAsType(source, R.id.tv_rate, "field 'tvRate'", TextView.class);
        activity.tvAchieve = Utils.findRequiredViewAsType(source, R.id.tv_achieve, "field 'tvAchieve'", TextView.class);
        activity.tvRequire = Utils.findRequiredViewAsType(source, R.id.tv_require, "field 'tvRequire'", TextView.class);
        activity.tvFinish = Utils.findRequiredViewAsType(source, R.id.tv_finish, "field 'tvFinish'", TextView.class);
        activity.pbRate = Utils.findRequiredViewAsType(source, R.id.pb_rate, "field 'pbRate'", CustomProgressBar.class);
        activity.ivAttention = Utils.findRequiredViewAsType(source, R.id.iv_attention, "field 'ivAttention'", ImageView.class);

    }

    @CallSuper
    @Override
    public void unbind() {
        OfflineAndResourceShareActivity activity = this.activity;
        // A second unbind call fails here instead of silently doing nothing.
        if (activity == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields are nulled, so the binding stops referencing the activity even
        // though the activity itself stays in use.
        this.activity = null;
        activity.headerView = null;
        activity.courseProgressView = null;
        activity.backView = null;
        activity.courseTitleTextView = null;
        activity.current_progress_textview = null;
        activity.assessment_requirementsTextView = null;
        activity.progressBar = null;
        activity.do_atpc_change_textview = null;
        activity.offlineWebView = null;
        activity.tvRate = null;
        activity.tvAchieve = null;
        activity.tvRequire = null;
        activity.tvFinish = null;
        activity.pbRate = null;
        activity.ivAttention = null;
    }
}
