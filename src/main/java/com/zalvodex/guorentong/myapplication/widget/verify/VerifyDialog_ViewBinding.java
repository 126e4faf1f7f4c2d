/*
 * Fills VerifyDialog's close icon, close frame and verifyView fields from the source view by id,
 * with a cast to each field's type. findRequiredViewAsType throws when an id is absent or the view
 * has another type.
 */
package com.zalvodex.guorentong.myapplication.widget.verify;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvodex.guorentong.myapplication.R;

/**
 * Binds the 3 annotated views of VerifyDialog by id. unbind() sets them to null.
 */
public class VerifyDialog_ViewBinding implements Unbinder {
  public VerifyDialog target;

  @UiThread
  public VerifyDialog_ViewBinding(VerifyDialog target, View source) {
    this.target = target;

    target.ivClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'ivClose'", ImageView.class);
    target.flClose = Utils.findRequiredViewAsType(source, R.id.fl_close, "field 'flClose'", FrameLayout.class);
    // The id looked up is spelled vertifyView, unlike the field name.
    target.verifyView = Utils.findRequiredViewAsType(source, R.id.vertifyView, "field 'verifyView'", VerifyView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VerifyDialog target = this.target;
    // Clearing target first makes a second unbind throw rather than pass silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivClose = null;
    target.flClose = null;
    target.verifyView = null;
  }
}
