/*
 * Connects the eighteen view fields of a JournalActivity to its layout, and clears them on unbind.
 * The one-argument constructor searches the window's decor view; the two-argument form searches a
 * given root. The fields cover a header with title and back views, a progress area with three
 * clickable labels, a refreshable list, and an empty state with loader, text and refresh button.
 * Each lookup throws at once on a missing or mistyped view. unbind nulls every field and can
 * succeed only once.
 */
package com.zalvodex.guorentong.myapplication.project.Journal;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvodex.guorentong.myapplication.R;

public class JournalActivity_ViewBinding implements Unbinder {
    public JournalActivity target;

    @UiThread
    public JournalActivity_ViewBinding(JournalActivity target) {
        // The decor view spans the whole window, so the activity's content must be set before this
        // runs, or every required lookup throws.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public JournalActivity_ViewBinding(JournalActivity target, View source) {
        this.target = target;

        // These four views are taken as plain View, so only their presence is checked, not their
        // class.
        target.headerView = Utils.findRequiredView(source, R.id.setting_top, "field 'headerView'");
        target.courseProgressView = Utils.findRequiredView(source, R.id.blue_course_layout, "field 'courseProgressView'");
        target.popView = Utils.findRequiredView(source, R.id.course_choose, "field 'popView'");
        target.backView = Utils.findRequiredView(source, R.id.title_back, "field 'backView'");
        target.courseTitleTextView = Utils.findRequiredViewAsType(source, R.id.title_name, "field 'courseTitleTextView'", TextView.class);
        target.current_progress_textview = Utils.findRequiredViewAsType(source, R.id.current_progress_textview, "field 'current_progress_textview'", TextView.class);
        target.assessment_requirementsTextView = Utils.findRequiredViewAsType(source, R.id.assessment_requirements, "field 'assessment_requirementsTextView'", TextView.class);
        target.leftClickTextView = Utils.findRequiredViewAsType(source, R.id.left_click_textView, "field 'leftClickTextView'", TextView.class);
        target.centerClickTextView = Utils.findRequiredViewAsType(source, R.id.center_click_textView, "field 'centerClickTextView'", TextView.class);
        target.rightClickTextView = Utils.findRequiredViewAsType(source, R.id.right_click_textView, "field 'rightClickTextView'", TextView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar_id, "field 'progressBar'", ProgressBar.class);
        // back_layout must be a RelativeLayout at rela_background, or the type check throws.
        target.back_layout = Utils.findRequiredViewAsType(source, R.id.rela_background, "field 'back_layout'", RelativeLayout.class);
        // The list views use the requiredElective_ ids here, while ProjectSelectPageFragment's
        // binding uses srl_lesson and rv_lesson, so each layout must carry its own pair.
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.requiredElective_swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.requiredElective_recyclerView, "field 'recyclerView'", RecyclerView.class);
        // The empty-state ids are the same ones ProjectSelectPageFragment binds, with tv_empty
        // again taken from com.zalvodex.guorentong.myapplication.R.
        target.mRlEmpty = Utils.findRequiredViewAsType(source, R.id.vg_empty_container, "field 'mRlEmpty'", RelativeLayout.class);
        target.mPbEmptyLoader = Utils.findRequiredViewAsType(source, R.id.pb_empty_loader, "field 'mPbEmptyLoader'", ProgressBar.class);
        target.mTvEmpty = Utils.findRequiredViewAsType(source, com.zalvodex.guorentong.myapplication.R.id.tv_empty, "field 'mTvEmpty'", TextView.class);
        target.net_freshButton = Utils.findRequiredViewAsType(source, R.id.net_fresh, "field 'net_freshButton'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        JournalActivity target = this.target;
        // A null target means the bindings were already cleared, so a second call throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing the reference before the fields keeps a repeated call from running the nulling
        // again.
        this.target = null;

        // Nulling each field drops the activity's hold on all eighteen views.
        target.headerView = null;
        target.courseProgressView = null;
        target.popView = null;
        target.backView = null;
        target.courseTitleTextView = null;
        target.current_progress_textview = null;
        target.assessment_requirementsTextView = null;
        target.leftClickTextView = null;
        target.centerClickTextView = null;
        target.rightClickTextView = null;
        target.progressBar = null;
        target.back_layout = null;
        target.swipeRefreshLayout = null;
        target.recyclerView = null;
        target.mRlEmpty = null;
        target.mPbEmptyLoader = null;
        target.mTvEmpty = null;
        target.net_freshButton = null;
    }
}
