/*
 * Binds ten view fields of RegisterActivity by id at construction and nulls them once in unbind.
 * Two fields are untyped and checked only for presence; the rest must cast to their field types,
 * or construction throws an IllegalStateException naming the field, with earlier fields already
 * set.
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
 * Binds the 10 annotated views of RegisterActivity by id. unbind() sets them to null.
 */
public class RegisterActivity_ViewBinding implements Unbinder {
  public RegisterActivity target;

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target) {
    // Uses the window's decor view as the search root, so it must run after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target, View source) {
    this.target = target;

    // timeButton_get_VerificationCode and message_edittext are also bound by
    // FixPasswordActivity_ViewBinding, so both screens' layouts must keep these ids with these
    // types.
    target.timeButton = Utils.findRequiredViewAsType(source, R.id.timeButton_get_VerificationCode, "field 'timeButton'", TimeButton.class);
    target.commitButton = Utils.findRequiredViewAsType(source, R.id.btn_commit, "field 'commitButton'", Button.class);
    // The shared title-bar ids save_layout and right_top_textview become login_Layout and
    // login_TextView here, while LoginActivity1_ViewBinding binds the same ids to its register_
    // fields.
    target.login_Layout = Utils.findRequiredView(source, R.id.save_layout, "field 'login_Layout'");
    target.back_View = Utils.findRequiredView(source, R.id.title_back, "field 'back_View'");
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.title_name, "field 'titleTextView'", TextView.class);
    target.login_TextView = Utils.findRequiredViewAsType(source, R.id.right_top_textview, "field 'login_TextView'", TextView.class);
    // This input, the two password inputs and the code input are all CustomEditText; a stock
    // EditText at any of these ids fails the cast.
    target.input_telephone_edit = Utils.findRequiredViewAsType(source, R.id.input_telephone_edit, "field 'input_telephone_edit'", CustomEditText.class);
    target.input_password_edit = Utils.findRequiredViewAsType(source, R.id.input_password_edit, "field 'input_password_edit'", CustomEditText.class);
    target.input_confirmpassword_edit = Utils.findRequiredViewAsType(source, R.id.input_confirmpassword_edit, "field 'input_confirmpassword_edit'", CustomEditText.class);
    target.input_messageEdit = Utils.findRequiredViewAsType(source, R.id.message_edittext, "field 'input_messageEdit'", CustomEditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Set to null before the fields, so a second unbind throws at the check above.
    this.target = null;

    target.timeButton = null;
    target.commitButton = null;
    target.login_Layout = null;
    target.back_View = null;
    target.titleTextView = null;
    target.login_TextView = null;
    target.input_telephone_edit = null;
    target.input_password_edit = null;
    target.input_confirmpassword_edit = null;
    target.input_messageEdit = null;
  }
}
