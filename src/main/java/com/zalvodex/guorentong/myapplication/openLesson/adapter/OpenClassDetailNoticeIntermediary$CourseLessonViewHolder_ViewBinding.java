/*
 * Butter Knife binding for the notice row holder. The constructor looks up the title and time
 * TextViews in the row view and stores them in the holder's fields, and unbind sets those fields
 * back to null. It must run before the holder's fields are read, and unbind may be called only
 * once.
 */
package com.zalvodex.guorentong.myapplication.openLesson.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvodex.guorentong.myapplication.R;

/**
 * Binds the notice row's title and time fields to their views by id and releases them in unbind.
 */
public class OpenClassDetailNoticeIntermediary$CourseLessonViewHolder_ViewBinding implements Unbinder {
	public OpenClassDetailNoticeIntermediary.CourseLessonViewHolder target;

	@UiThread
	public OpenClassDetailNoticeIntermediary$CourseLessonViewHolder_ViewBinding(
			OpenClassDetailNoticeIntermediary.CourseLessonViewHolder target, View source) {
		this.target = target;

		// The lookup fails with an exception that names the field when the row layout lacks this
		// id.
		target.titleTextView = Utils.findRequiredViewAsType(source, R.id.noticeBulletin_title, "field 'titleTextView'", TextView.class);
		target.timeTextView = Utils.findRequiredViewAsType(source, R.id.noticeBulletin_time, "field 'timeTextView'", TextView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		OpenClassDetailNoticeIntermediary.CourseLessonViewHolder target = this.target;
		// The target is cleared before the fields, so any later unbind call lands here.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.titleTextView = null;
		target.timeTextView = null;
	}
}
