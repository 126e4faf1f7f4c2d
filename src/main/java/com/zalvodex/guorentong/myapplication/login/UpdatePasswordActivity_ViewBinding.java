/*
 * Fills UpdatePasswordActivity's header, title, back, two password input and commit fields by
 * looking each id up in a view tree. The one-argument constructor searches the activity's whole
 * window, while the two-argument one searches any root it is given. Each binding supports a single
 * unbind.
 */
package com.zalvodex.guorentong.myapplication.login;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.zalvodex.guorentong.myapplication.widget.CustomEditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvodex.guorentong.myapplication.R;

/**
 * Binds the 6 annotated views of UpdatePasswordActivity by id. unbind() sets them to null.
 */
public class UpdatePasswordActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, and its null state is what marks the binding as
   * cleared.
   */
  public UpdatePasswordActivity target;

  @UiThread
  public UpdatePasswordActivity_ViewBinding(UpdatePasswordActivity target) {
    // Searches from the window's decor view, so setContentView must already have run or every
    // lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UpdatePasswordActivity_ViewBinding(UpdatePasswordActivity target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException, naming the field through the description string,
    // if the id is missing or the view has another type.
    target.rlHeader = Utils.findRequiredViewAsType(source, R.id.top_relative_update_password, "field 'rlHeader'", RelativeLayout.class);
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.title_name, "field 'titleTextView'", TextView.class);
    target.back_View = Utils.findRequiredView(source, R.id.title_back, "field 'back_View'");
    target.input_password_editText = Utils.findRequiredViewAsType(source, R.id.input_password_edittext, "field 'input_password_editText'", CustomEditText.class);
    target.confirm_password_editText = Utils.findRequiredViewAsType(source, R.id.confirm_password_edittext, "field 'confirm_password_editText'", CustomEditText.class);
    target.commitButton = Utils.findRequiredViewAsType(source, R.id.btn_commit, "field 'commitButton'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UpdatePasswordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a second unbind fails the check above.
    this.target = null;

    target.rlHeader = null;
    target.titleTextView = null;
    target.back_View = null;
    target.input_password_editText = null;
    target.confirm_password_editText = null;
    target.commitButton = null;
  }
}
