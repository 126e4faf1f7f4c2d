/*
 * Finds each view of a CourseLessonViewHolder by resource id in the row view and stores it in the
 * matching public holder field. unbind undoes this by clearing those fields.
 * findRequiredViewAsType fails with the quoted field description when an id is missing or its view
 * has the wrong type. The target is cleared on the first unbind, so a second call throws
 * IllegalStateException.
 */
package com.zalvodex.guorentong.myapplication.project.intermediary;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.widget.RoundProgressBar;

public class RequiredElectiveIntermediary$CourseLessonViewHolder_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind. A null value marks these bindings as already
     * released.
     */
    public RequiredElectiveIntermediary.CourseLessonViewHolder target;

    @UiThread
    public RequiredElectiveIntermediary$CourseLessonViewHolder_ViewBinding(RequiredElectiveIntermediary.CourseLessonViewHolder target,
            View source) {
        this.target = target;
        // Each lookup is by the id the holder's @BindView names, and the result is cast to the
        // field's type.
        target.mIvImage = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'mIvImage'", ImageView.class);
        target.course_title_textView = Utils.findRequiredViewAsType(source, R.id.course_title_textView,
                "field 'course_title_textView'", TextView.class);
        target.course_long_TextView = Utils.findRequiredViewAsType(source, R.id.course_long, "field 'course_long_TextView'",
                TextView.class);
        target.host_man_TextView = Utils.findRequiredViewAsType(source, R.id.host_man, "field 'host_man_TextView'",
                TextView.class);
        target.roundProgressBar = Utils.findRequiredViewAsType(source, R.id.roundProgressBar, "field 'roundProgressBar'",
                RoundProgressBar.class);
        target.tvNoTiming = Utils.findRequiredViewAsType(source, R.id.tvNoTiming, "field 'tvNoTiming'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The local copy lets the fields be cleared after this.target is set to null.
        RequiredElectiveIntermediary.CourseLessonViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.mIvImage = null;
        target.course_title_textView = null;
        target.course_long_TextView = null;
        target.host_man_TextView = null;
        target.roundProgressBar = null;
        target.tvNoTiming = null;
    }
}
