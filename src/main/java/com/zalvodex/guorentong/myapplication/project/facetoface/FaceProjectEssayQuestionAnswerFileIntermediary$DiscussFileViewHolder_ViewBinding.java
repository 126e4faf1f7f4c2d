/*
 * Fills the file row holder's name view from the inflated item view on ButterKnife.bind(this,
 * itemView), and clears it on unbind. The lookup is required, so a missing id throws naming the field.
 */
package com.zalvodex.guorentong.myapplication.project.facetoface;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvodex.guorentong.myapplication.R;

public class FaceProjectEssayQuestionAnswerFileIntermediary$DiscussFileViewHolder_ViewBinding implements Unbinder {
    public FaceProjectEssayQuestionAnswerFileIntermediary.DiscussFileViewHolder target;

    @UiThread
    public FaceProjectEssayQuestionAnswerFileIntermediary$DiscussFileViewHolder_ViewBinding(FaceProjectEssayQuestionAnswerFileIntermediary.DiscussFileViewHolder target, View source) {
        this.target = target;
        target.tvFile = Utils.findRequiredViewAsType(source, R.id.tv_file, "field 'tvFile'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FaceProjectEssayQuestionAnswerFileIntermediary.DiscussFileViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.tvFile = null;
    }
}
