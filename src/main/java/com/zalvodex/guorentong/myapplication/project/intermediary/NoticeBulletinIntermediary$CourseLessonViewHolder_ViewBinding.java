/*
 * Finds each view of a notice row's CourseLessonViewHolder by resource id in the row view and
 * stores it in the matching public holder field. unbind undoes this by clearing those fields.
 */
package com.zalvodex.guorentong.myapplication.project.intermediary;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvodex.guorentong.myapplication.R;

public class NoticeBulletinIntermediary$CourseLessonViewHolder_ViewBinding implements Unbinder {
    public NoticeBulletinIntermediary.CourseLessonViewHolder target;

    @UiThread
    public NoticeBulletinIntermediary$CourseLessonViewHolder_ViewBinding(NoticeBulletinIntermediary.CourseLessonViewHolder target,
            View source) {
        this.target = target;
        target.titleTextView = Utils.findRequiredViewAsType(source, R.id.noticeBulletin_title, "field 'titleTextView'", TextView.class);
        target.timeTextView = Utils.findRequiredViewAsType(source, R.id.noticeBulletin_time, "field 'timeTextView'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NoticeBulletinIntermediary.CourseLessonViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleTextView = null;
        target.timeTextView = null;
    }
}
