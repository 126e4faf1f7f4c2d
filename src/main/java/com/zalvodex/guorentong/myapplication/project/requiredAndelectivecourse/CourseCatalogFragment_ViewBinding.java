/*
 * Binds CourseCatalogFragment's MyWebView from the fragment's inflated view and nulls it again on
 * unbind; the target field records whether the binding is still live.
 */
package com.zalvodex.guorentong.myapplication.project.requiredAndelectivecourse;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.widget.myWebView.MyWebView;

public class CourseCatalogFragment_ViewBinding implements Unbinder {
    public CourseCatalogFragment target;

    /**
     * view must be the fragment's own inflated layout, which holds course_catalog_webview.
     */
    @UiThread
    public CourseCatalogFragment_ViewBinding(CourseCatalogFragment target, View view) {
        this.target = target;
        target.webView = Utils.findRequiredViewAsType(view, R.id.course_catalog_webview, "field 'webView'", MyWebView.class);
    }

    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        CourseCatalogFragment target = this.target;
        if (target != null) {
            this.target = null;
            target.webView = null;
            return;
        }
        // Reached only when target is already null, that is, on a second unbind.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
