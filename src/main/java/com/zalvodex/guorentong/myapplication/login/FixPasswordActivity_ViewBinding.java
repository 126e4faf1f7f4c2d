/*
 * Binds FixPasswordActivity's title bar, phone and code inputs, countdown button and submit button
 * by id, and nulls them once in unbind. The code input and countdown button use the same ids,
 * message_edittext and timeButton_get_VerificationCode, as RegisterActivity_ViewBinding, so both
 * layouts share them.
 */
package com.zalvodex.guorentong.myapplication.login;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import com.zalvodex.guorentong.myapplication.widget.CustomEditText;
import com.zalvodex.guorentong.myapplication.widget.TimeButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvodex.guorentong.myapplication.R;

/**
 * Binds the 6 annotated views of FixPasswordActivity by id. unbind() sets them to null.
 */
public class FixPasswordActivity_ViewBinding implements Unbinder {
  public FixPasswordActivity target;

  @UiThread
  public FixPasswordActivity_ViewBinding(FixPasswordActivity target) {
    // Uses the window's decor view as the search root, so it must run after the content view is
    // set, or the first lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FixPasswordActivity_ViewBinding(FixPasswordActivity target, View source) {
    this.target = target;

    // Checked only for presence; the back view may be any View.
    target.back_View = Utils.findRequiredView(source, R.id.title_back, "field 'back_View'");
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.title_name, "field 'titleTextView'", TextView.class);
    target.input_telephone_edit = Utils.findRequiredViewAsType(source, R.id.telephone_edittext, "field 'input_telephone_edit'", CustomEditText.class);
    target.input_messageEdit = Utils.findRequiredViewAsType(source, R.id.message_edittext, "field 'input_messageEdit'", CustomEditText.class);
    // The cast is to the app's TimeButton, so a plain Button at this id fails with an
    // IllegalStateException naming timeButton.
    target.timeButton = Utils.findRequiredViewAsType(source, R.id.timeButton_get_VerificationCode, "field 'timeButton'", TimeButton.class);
    target.verificationButton = Utils.findRequiredViewAsType(source, R.id.btn_forget, "field 'verificationButton'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FixPasswordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled before the fields so that calling unbind again throws instead of running twice.
    this.target = null;

    target.back_View = null;
    target.titleTextView = null;
    target.input_telephone_edit = null;
    target.input_messageEdit = null;
    target.timeButton = null;
    target.verificationButton = null;
  }
}
