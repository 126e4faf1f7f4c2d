/*
 * Wires each view field of a LiveLessonViewHolder to its child view in the row layout, and clears
 * those fields again. The constructor looks up every id under source and assigns the result to the
 * holder. unbind nulls the same fields and the stored target, so it can run only once for each
 * binding.
 */
package com.zalvodex.guorentong.myapplication.openProject;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvodex.guorentong.myapplication.R;

public class TrainProjectIntermediary$LiveLessonViewHolder_ViewBinding implements Unbinder {
	public TrainProjectIntermediary.LiveLessonViewHolder target;

	@UiThread
	public TrainProjectIntermediary$LiveLessonViewHolder_ViewBinding(TrainProjectIntermediary.LiveLessonViewHolder target,
																	  View source) {
		this.target = target;

		// Each lookup throws if the id is absent under source or the view is not of the given
		// class; the quoted field name is used in that error.
		target.mIvImage = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'mIvImage'", ImageView.class);
		target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
		target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
		target.tvHost = Utils.findRequiredViewAsType(source, R.id.tv_host, "field 'tvHost'", TextView.class);
		target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
		target.tvStudyPeople = Utils.findRequiredViewAsType(source, R.id.tv_study_people, "field 'tvStudyPeople'", TextView.class);
		target.tvPublishState = Utils.findRequiredViewAsType(source, R.id.tv_publish_state, "field 'tvPublishState'", TextView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		TrainProjectIntermediary.LiveLessonViewHolder target = this.target;
		// A second call finds target already null and throws, so unbind must not be repeated.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mIvImage = null;
		target.tvTitle = null;
		target.tvTime = null;
		target.tvHost = null;
		target.tvPrice = null;
		target.tvStudyPeople = null;
		target.tvPublishState = null;
	}
}
