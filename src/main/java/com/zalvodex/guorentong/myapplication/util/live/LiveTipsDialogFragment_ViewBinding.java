/*
 * ButterKnife binding for LiveTipsDialogFragment: the constructor looks up three views by id under
 * the given root and stores them in the fragment, and unbind clears them again.
 */
package com.zalvodex.guorentong.myapplication.util.live;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvodex.guorentong.myapplication.R;

public class LiveTipsDialogFragment_ViewBinding implements Unbinder {
    public LiveTipsDialogFragment target;

    @UiThread
    public LiveTipsDialogFragment_ViewBinding(LiveTipsDialogFragment liveTipsDialogFragment, View view) {
        this.target = liveTipsDialogFragment;
        // Each lookup is required: a missing id or a view of another type fails here, with the
        // quoted field name in the error.
        liveTipsDialogFragment.btnLeft = Utils.findRequiredViewAsType(view, R.id.btn_left, "field 'btnLeft'", Button.class);
        liveTipsDialogFragment.titleTextView = Utils.findRequiredViewAsType(view, R.id.tv_tip, "field 'titleTextView'", TextView.class);
        liveTipsDialogFragment.contentTextView = Utils.findRequiredViewAsType(view, R.id.tv_title, "field 'contentTextView'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LiveTipsDialogFragment liveTipsDialogFragment = this.target;
        if (liveTipsDialogFragment != null) {
            // target is cleared first, so a second unbind takes the throwing path.
            this.target = null;
            liveTipsDialogFragment.btnLeft = null;
            liveTipsDialogFragment.titleTextView = null;
            liveTipsDialogFragment.contentTextView = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
