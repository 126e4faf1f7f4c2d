/*
 * Binds the camera, album and cancel TextViews of PickAblumDialogFragment by id from a root the
 * caller passes, and unbind nulls the three again.
 */
package com.zalvodex.guorentong.myapplication.mine;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvodex.guorentong.myapplication.R;

/**
 * Binds PickAblumDialogFragment's view fields from source; unbind clears them again.
 */
public class PickAblumDialogFragment_ViewBinding implements Unbinder {
  public PickAblumDialogFragment target;

  @UiThread
  public PickAblumDialogFragment_ViewBinding(PickAblumDialogFragment target, View source) {
    // All three ids must be under source as TextViews, and the first missing one throws and stops
    // the later lookups.
    this.target = target;

    target.tvFromCamera = Utils.findRequiredViewAsType(source, R.id.tv_from_camera, "field 'tvFromCamera'", TextView.class);
    target.tvFromAlbum = Utils.findRequiredViewAsType(source, R.id.tv_from_album, "field 'tvFromAlbum'", TextView.class);
    target.tvCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PickAblumDialogFragment target = this.target;
    // A second unbind throws because this.target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvFromCamera = null;
    target.tvFromAlbum = null;
    target.tvCancel = null;
  }
}
