/*
 * Binds seven views of NewResearchResultActivity to public fields found in the decor view or a
 * given root, from the list to the progress figures, and nulls them on unbind. The two
 * constructors share the same lookups. The activity field holds the target only between binding
 * and unbinding.
 */
package com.zalvodex.guorentong.myapplication.project.researchResult;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.widget.CustomProgressBar;

public class NewResearchResultActivity_ViewBinding implements Unbinder {
    public NewResearchResultActivity activity;

    @UiThread
    public NewResearchResultActivity_ViewBinding(NewResearchResultActivity activity) {
        // The decor view is the root, so call this after setContentView.
        this(activity, activity.getWindow().getDecorView());
    }

    @UiThread
    public NewResearchResultActivity_ViewBinding(NewResearchResultActivity activity, View source) {
        this.activity = activity;
        // The list is found by rv_discuss and stored as rvResearch, so the layout must keep the
        // rv_discuss id for this list.
        activity.rvResearch = Utils.findRequiredViewAsType(source, R.id.rv_discuss, "field 'rvResearch'", RecyclerView.class);
        activity.tvRate = Utils.findRequiredViewAsType(source, R.id.tv_rate, "field 'tvRate'", TextView.class);
        // pbRate needs the CustomProgressBar class at pb_rate, not a plain ProgressBar.
        activity.pbRate = Utils.findRequiredViewAsType(source, R.id.pb_rate, "field 'pbRate'", CustomProgressBar.class);
        activity.ivAttention = Utils.findRequiredViewAsType(source, R.id.iv_attention, "field 'ivAttention'", ImageView.class);
        activity.tvRequire = Utils.findRequiredViewAsType(source, R.id.tv_require, "field 'tvRequire'", TextView.class);
        activity.tvFinish = Utils.findRequiredViewAsType(source, R.id.tv_finish, "field 'tvFinish'", TextView.class);
        activity.tvAchieve = Utils.findRequiredViewAsType(source, R.id.tv_achieve, "field 'tvAchieve'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        NewResearchResultActivity activity = this.activity;
        if (activity == null) throw new IllegalStateException("Bindings already cleared.");
        // With activity now null, any further unbind throws at the check above.
        this.activity = null;
        activity.rvResearch = null;
        activity.tvRate = null;
        activity.pbRate = null;
        activity.ivAttention = null;
        activity.tvRequire = null;
        activity.tvFinish = null;
        activity.tvAchieve = null;
    }
}
