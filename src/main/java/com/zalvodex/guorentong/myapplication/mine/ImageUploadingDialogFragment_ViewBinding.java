/*
 * Looks up the fragment's mStringValue text and mProgressBar by id under a root the caller passes.
 * There is no window-based constructor, so the caller always chooses the root to search.
 */
package com.zalvodex.guorentong.myapplication.mine;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvodex.guorentong.myapplication.R;

/**
 * Binds ImageUploadingDialogFragment's view fields from source; unbind clears them again.
 */
public class ImageUploadingDialogFragment_ViewBinding implements Unbinder {
  public ImageUploadingDialogFragment target;

  @UiThread
  public ImageUploadingDialogFragment_ViewBinding(ImageUploadingDialogFragment target, View source) {
    // Both ids must exist under source with the declared types, or construction throws
    // IllegalStateException.
    this.target = target;

    target.mStringValue = Utils.findRequiredViewAsType(source, R.id.stringValue, "field 'mStringValue'", TextView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.pb_load, "field 'mProgressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ImageUploadingDialogFragment target = this.target;
    // Guards against a second unbind, since this.target is null once it has run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mStringValue = null;
    target.mProgressBar = null;
  }
}
