/*
 * Fills the activity's view fields by looking up each id under a source view, and clears them
 * again on unbind. The one-argument constructor uses the window's decor view as the source, so the
 * activity's content must already be set. findRequiredViewAsType throws, naming the field in its
 * message, when an id is missing or the view has another type.
 */
package com.zalvodex.guorentong.myapplication.project.researchResult;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvodex.guorentong.myapplication.R;

@SuppressWarnings("deprecation")
public class ResearchResultDescActivity_ViewBinding implements Unbinder {
    public ResearchResultDescActivity target;

    @UiThread
    public ResearchResultDescActivity_ViewBinding(ResearchResultDescActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ResearchResultDescActivity_ViewBinding(ResearchResultDescActivity target, View source) {
        this.target = target;

        target.tvResearchTitle = Utils.findRequiredViewAsType(source, R.id.tv_research_title, "field 'tvResearchTitle'", TextView.class);
        target.ivFullScreen = Utils.findRequiredViewAsType(source, R.id.iv_full_screen, "field 'ivFullScreen'", ImageView.class);
        target.tvAnswer = Utils.findRequiredViewAsType(source, R.id.tv_answer, "field 'tvAnswer'", TextView.class);
        target.tvEnclosure = Utils.findRequiredViewAsType(source, R.id.tv_enclosure, "field 'tvEnclosure'", TextView.class);
        target.tvSubmit = Utils.findRequiredViewAsType(source, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
        // tv_tips is resolved from a different package's R class than the other ids.
        target.tvTips = Utils.findRequiredViewAsType(source, com.zalvodex.guorentong.bbmg.R.id.tv_tips, "field 'tvTips'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ResearchResultDescActivity target = this.target;
        // A binding unbinds once; a second call throws because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields stops the activity from holding on to its views after unbind.
        target.tvResearchTitle = null;
        target.ivFullScreen = null;
        target.tvAnswer = null;
        target.tvEnclosure = null;
        target.tvSubmit = null;
        target.tvTips = null;
    }
}
