/*
 * Fills each view field of a row holder from the inflated item view passed in as source, and
 * clears them again on unbind. There is only a two-argument constructor because a holder has no
 * window; ButterKnife.bind(this, itemView) supplies the item view. Every lookup is required, so a
 * missing id or a view of the wrong class throws while the holder is being built, naming the
 * field.
 */
package com.zalvodex.guorentong.myapplication.project.researchResult;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvodex.guorentong.myapplication.R;

@SuppressWarnings("deprecation")
public class ResearchResultIntermediary$ResearchResultViewHolder_ViewBinding implements Unbinder {
    public ResearchResultIntermediary.ResearchResultViewHolder target;

    @UiThread
    public ResearchResultIntermediary$ResearchResultViewHolder_ViewBinding(ResearchResultIntermediary.ResearchResultViewHolder target, View source) {
        this.target = target;

        // The description string is used only in the exception message when a lookup fails.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvTotalScore = Utils.findRequiredViewAsType(source, R.id.tv_total_score, "field 'tvTotalScore'", TextView.class);
        target.tvScore = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'tvScore'", TextView.class);
        target.llScore = Utils.findRequiredViewAsType(source, R.id.ll_score, "field 'llScore'", LinearLayout.class);
        target.tvSmallOperator = Utils.findRequiredViewAsType(source, R.id.tv_small_operator, "field 'tvSmallOperator'", TextView.class);
        target.tvBigOperator = Utils.findRequiredViewAsType(source, R.id.tv_big_operator, "field 'tvBigOperator'", TextView.class);
        target.llOperator = Utils.findRequiredViewAsType(source, R.id.ll_operator, "field 'llOperator'", LinearLayout.class);
        target.tvSubmitTime = Utils.findRequiredViewAsType(source, R.id.tv_submit_time, "field 'tvSubmitTime'", TextView.class);
        target.tvReviewTime = Utils.findRequiredViewAsType(source, R.id.tv_review_time, "field 'tvReviewTime'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ResearchResultIntermediary.ResearchResultViewHolder target = this.target;
        // Unbinding twice throws, since target is nulled on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing every field stops the holder from keeping the row's views after unbind.
        target.tvTitle = null;
        target.tvTotalScore = null;
        target.tvScore = null;
        target.llScore = null;
        target.tvSmallOperator = null;
        target.tvBigOperator = null;
        target.llOperator = null;
        target.tvSubmitTime = null;
        target.tvReviewTime = null;
    }
}
