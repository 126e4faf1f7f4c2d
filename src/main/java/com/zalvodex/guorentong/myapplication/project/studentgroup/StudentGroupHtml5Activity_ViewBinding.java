/*
 * Fills the activity's annotated view fields by finding each id in a root view, and clears them
 * again on unbind. The one-argument constructor uses the window's decor view as that root.
 */
package com.zalvodex.guorentong.myapplication.project.studentgroup;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.widget.myWebView.MyWebView;

public class StudentGroupHtml5Activity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; unbind uses null here to reject a second call.
     */
    public StudentGroupHtml5Activity activity;

    @UiThread
    public StudentGroupHtml5Activity_ViewBinding(StudentGroupHtml5Activity activity) {
        // The decor view contains the content layout only after setContentView, so bind after it
        // or the first required id throws.
        this(activity, activity.getWindow().getDecorView());
    }

    @UiThread
    public StudentGroupHtml5Activity_ViewBinding(StudentGroupHtml5Activity activity, View source) {
        this.activity = activity;
        // Each required lookup throws IllegalStateException naming the quoted field when the id is
        // absent, so a layout missing any of these seven ids fails at bind time rather than later.
        activity.webView = Utils.findRequiredViewAsType(source, R.id.html5_currency_webview, "field 'webView'", MyWebView.class);
        // title_backView is fetched without a type, so any View may sit at title_back.
        activity.title_backView = Utils.findRequiredView(source, R.id.title_back, "field 'title_backView'");
        activity.sendButton = Utils.findRequiredViewAsType(source, R.id.sendButton, "field 'sendButton'", Button.class);
        activity.titleNameTextView = Utils.findRequiredViewAsType(source, R.id.title_name, "field 'titleNameTextView'", TextView.class);
        activity.editLayout = Utils.findRequiredViewAsType(source, R.id.editTextLayoutID, "field 'editLayout'", LinearLayout.class);
        activity.editText = Utils.findRequiredViewAsType(source, R.id.editTextid, "field 'editText'", EditText.class);
        // rootView must be a RelativeLayout at rootViewid; any other layout class there fails the
        // type check.
        activity.rootView = Utils.findRequiredViewAsType(source, R.id.rootViewid, "field 'rootView'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        StudentGroupHtml5Activity activity = this.activity;
        if (activity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Dropped before the fields are nulled, so the check above catches any later unbind.
        this.activity = null;
        activity.webView = null;
        activity.title_backView = null;
        activity.sendButton = null;
        activity.titleNameTextView = null;
        activity.editLayout = null;
        activity.editText = null;
        activity.rootView = null;
    }
}
