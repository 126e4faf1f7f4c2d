/*
 * Attaches the MyWebView with id course_comment_webview to CourseCommentFragment.webView and
 * detaches it on unbind. A binding can be unbound once, after which target stays null.
 */
package com.zalvodex.guorentong.myapplication.project.requiredAndelectivecourse;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.widget.myWebView.MyWebView;

public class CourseCommentFragment_ViewBinding implements Unbinder {
    public CourseCommentFragment target;

    @UiThread
    public CourseCommentFragment_ViewBinding(CourseCommentFragment target, View view) {
        this.target = target;
        // A missing id or a view that is not a MyWebView makes this throw at bind time.
        target.webView = Utils.findRequiredViewAsType(view, R.id.course_comment_webview, "field 'webView'", MyWebView.class);
    }

    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        CourseCommentFragment target = this.target;
        if (target != null) {
            this.target = null;
            target.webView = null;
            return;
        }
        // A repeat unbind ends here, since the first call left target null.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
