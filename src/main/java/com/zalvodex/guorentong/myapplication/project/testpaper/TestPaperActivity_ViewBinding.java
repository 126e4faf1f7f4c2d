/*
 * Looks up five views of a TestPaperActivity by id and writes them straight into the activity's
 * fields, then clears those fields in unbind(). The one-argument constructor searches the window's
 * decor view, and the two-argument one searches any given root. The binding keeps its activity
 * reference until unbind(), which can run only once.
 */
package com.zalvodex.guorentong.myapplication.project.testpaper;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvodex.guorentong.myapplication.R;

public class TestPaperActivity_ViewBinding implements Unbinder {
    public TestPaperActivity activity;

    @UiThread
    public TestPaperActivity_ViewBinding(TestPaperActivity activity) {
        // The decor view holds the content only after setContentView has run, so the lookups below
        // fail if this is called earlier.
        this(activity, activity.getWindow().getDecorView());
    }

    @UiThread
    public TestPaperActivity_ViewBinding(TestPaperActivity activity, View source) {
        this.activity = activity;
        // Each lookup throws if the id is missing from source or the view has another type. The
        // quoted field name goes into that error message, so a layout change fails when the screen
        // opens, not later.
        activity.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar_id, "field 'progressBar'", ProgressBar.class);
        activity.current_progress_textview = Utils.findRequiredViewAsType(source, R.id.current_progress_textview,
                "field 'current_progress_textview'", TextView.class);
        activity.courseTitleTextView = Utils.findRequiredViewAsType(source, R.id.mycourse_textView,
                "field 'courseTitleTextView'", TextView.class);
        activity.assessment_requirementsTextView = Utils.findRequiredViewAsType(source, R.id.assessment_requirements,
                "field 'assessment_requirementsTextView'", TextView.class);
        // backView is kept as a plain View, so no type check is made for it.
        activity.backView = Utils.findRequiredView(source, R.id.required_elective_backlayout, "field 'backView'");
    }

    @CallSuper
    @Override
    public void unbind() {
        TestPaperActivity activity = this.activity;
        // A second unbind() throws here, because the first call already set the reference to null.
        if (activity == null) throw new IllegalStateException("Bindings already cleared.");
        this.activity = null;
        activity.progressBar = null;
        activity.current_progress_textview = null;
        activity.courseTitleTextView = null;
        activity.assessment_requirementsTextView = null;
        activity.backView = null;
    }
}
