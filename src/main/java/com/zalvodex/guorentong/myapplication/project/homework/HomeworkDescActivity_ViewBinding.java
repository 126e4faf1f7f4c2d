/*
 * Binds the views of HomeworkDescActivity: a pager holding the questions, the main and option
 * containers, and the save, next and tips texts. unbind clears them again.
 */
package com.zalvodex.guorentong.myapplication.project.homework;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.widget.superViewPager.SuperViewPager;

public class HomeworkDescActivity_ViewBinding implements Unbinder {
  public HomeworkDescActivity target;

  @UiThread
  public HomeworkDescActivity_ViewBinding(HomeworkDescActivity target) {
    // Searches from the window's decor view, so it must run after the content layout is set, or
    // the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomeworkDescActivity_ViewBinding(HomeworkDescActivity target, View source) {
    this.target = target;

    // vp_examination must be the app's SuperViewPager, or the cast check throws
    // IllegalStateException.
    target.vpExamination = Utils.findRequiredViewAsType(source, R.id.vp_examination, "field 'vpExamination'", SuperViewPager.class);
    target.llBottomOption = Utils.findRequiredViewAsType(source, R.id.ll_bottom_option, "field 'llBottomOption'", LinearLayout.class);
    target.llMain = Utils.findRequiredViewAsType(source, R.id.ll_main, "field 'llMain'", LinearLayout.class);
    target.llOption = Utils.findRequiredViewAsType(source, R.id.ll_option, "field 'llOption'", LinearLayout.class);
    target.tvSave = Utils.findRequiredViewAsType(source, com.zalvodex.guorentong.myapplication.R.id.tv_save, "field 'tvSave'", TextView.class);
    target.tvQuestionNext = Utils.findRequiredViewAsType(source, com.zalvodex.guorentong.myapplication.R.id.tv_question_next, "field 'tvQuestionNext'", TextView.class);
    target.tvTips = Utils.findRequiredViewAsType(source, com.zalvodex.guorentong.myapplication.R.id.tv_tips, "field 'tvTips'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeworkDescActivity target = this.target;
    // A repeated unbind fails here because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the seven fields bound above.
    target.vpExamination = null;
    target.llBottomOption = null;
    target.llMain = null;
    target.llOption = null;
    target.tvSave = null;
    target.tvQuestionNext = null;
    target.tvTips = null;
  }
}
