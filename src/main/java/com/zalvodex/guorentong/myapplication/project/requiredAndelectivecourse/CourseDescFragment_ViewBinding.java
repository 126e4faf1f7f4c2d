/*
 * Binds CourseDescFragment's web view from an inflated view by id, and clears it again on unbind.
 */
package com.zalvodex.guorentong.myapplication.project.requiredAndelectivecourse;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.widget.myWebView.MyWebView;

public class CourseDescFragment_ViewBinding implements Unbinder {
    /**
     * The fragment being bound. The constructor sets it and unbind sets it to null, which marks
     * the binding as spent.
     */
    public CourseDescFragment target;

    @UiThread
    public CourseDescFragment_ViewBinding(CourseDescFragment target, View source) {
        this.target = target;

        // The id looked up is course_detail_webview; the fragment's layout must contain it as a
        // MyWebView, or binding throws.
        target.webView = Utils.findRequiredViewAsType(source, R.id.course_detail_webview, "field 'webView'", MyWebView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        CourseDescFragment target = this.target;
        // A second unbind throws here instead of returning quietly.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.webView = null;
    }
}
