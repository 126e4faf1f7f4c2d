/*
 * Binds the nine view fields of AllStageActivity to views found by id, and unbind() releases them.
 * The two constructors share one path: the single-argument form passes the window's decor view as
 * the search root to the two-argument form, which does all the lookups. unbind() clears the stored
 * activity first, so a second call throws instead of running on a null reference.
 */
package com.zalvodex.guorentong.myapplication.project.allstage;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvodex.guorentong.myapplication.R;

public class AllStageActivity_ViewBinding implements Unbinder {
    public AllStageActivity activity;

    @UiThread
    public AllStageActivity_ViewBinding(AllStageActivity activity) {
        this(activity, activity.getWindow().getDecorView());
    }

    @UiThread
    public AllStageActivity_ViewBinding(AllStageActivity activity, View source) {
        this.activity = activity;
        // Each required lookup throws when the id is not found under source, with the quoted field
        // text in its message. The typed lookups also check that the view has the given class, so
        // a layout that changes a widget's type fails here, when the views are bound.
        activity.backView = Utils.findRequiredView(source, R.id.title_back, "field 'backView'");
        activity.titleTextView = Utils.findRequiredViewAsType(source, R.id.title_name, "field 'titleTextView'", TextView.class);
        activity.viewLine = Utils.findRequiredView(source, R.id.view_line, "field 'viewLine'");
        activity.score_textView = Utils.findRequiredViewAsType(source, R.id.every_stage_score, "field 'score_textView'", TextView.class);
        activity.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
        activity.stage_name_textView = Utils.findRequiredViewAsType(source, R.id.stage_name_textview,
                "field 'stage_name_textView'", TextView.class);
        activity.start_end_textView = Utils.findRequiredViewAsType(source, R.id.every_stage_startend,
                "field 'start_end_textView'", TextView.class);
        activity.mViewPager = Utils.findRequiredViewAsType(source, R.id.vp_card, "field 'mViewPager'", ViewPager.class);
        activity.rlTitle = Utils.findRequiredViewAsType(source, R.id.top_relative_login, "field 'rlTitle'", RelativeLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        AllStageActivity activity = this.activity;
        if (activity == null) throw new IllegalStateException("Bindings already cleared.");
        this.activity = null;
        // Nulling every field means the activity no longer holds its views after unbind(), and any
        // later read of these fields gets null.
        activity.backView = null;
        activity.titleTextView = null;
        activity.viewLine = null;
        activity.score_textView = null;
        activity.ivBack = null;
        activity.stage_name_textView = null;
        activity.start_end_textView = null;
        activity.mViewPager = null;
        activity.rlTitle = null;
    }
}
