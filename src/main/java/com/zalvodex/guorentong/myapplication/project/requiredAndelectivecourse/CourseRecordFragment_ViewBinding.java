/*
 * Binds CourseRecordFragment's button and two text views from an inflated view by id, and clears
 * them again on unbind.
 */
package com.zalvodex.guorentong.myapplication.project.requiredAndelectivecourse;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvodex.guorentong.myapplication.R;

public class CourseRecordFragment_ViewBinding implements Unbinder {
    public CourseRecordFragment target;

    @UiThread
    public CourseRecordFragment_ViewBinding(CourseRecordFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws an exception naming the field when the id is missing or
        // the view has another type.
        target.btnLeft = Utils.findRequiredViewAsType(source, R.id.btn_left, "field 'btnLeft'", Button.class);
        target.titleTextView = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'titleTextView'", TextView.class);
        target.contentTextView = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'contentTextView'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        CourseRecordFragment target = this.target;
        // target is cleared before the fields are, so a second unbind call throws instead of
        // running twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnLeft = null;
        target.titleTextView = null;
        target.contentTextView = null;
    }
}
