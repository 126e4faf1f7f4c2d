/*
 * Binds eleven view fields of LoginActivity1 by id at construction and nulls them in unbind, which
 * may run once. Three are untyped and checked only for presence; the others must cast to their
 * field types, or construction throws an IllegalStateException naming the field and leaves earlier
 * fields set.
 */
package com.zalvodex.guorentong.myapplication.login;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.zalvodex.guorentong.myapplication.widget.CustomEditText;
import com.zalvodex.guorentong.myapplication.widget.ResizeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvodex.guorentong.myapplication.R;

/**
 * Binds the 11 annotated views of LoginActivity1 by id. unbind() sets them to null.
 */
public class LoginActivity1_ViewBinding implements Unbinder {
  public LoginActivity1 target;

  @UiThread
  public LoginActivity1_ViewBinding(LoginActivity1 target) {
    // Searches from the window's decor view, so it must run after the activity's content view is
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity1_ViewBinding(LoginActivity1 target, View source) {
    this.target = target;

    target.backView = Utils.findRequiredView(source, R.id.title_back, "field 'backView'");
    // save_layout and right_top_textview feed register_Layout and register_TextView here, while
    // RegisterActivity_ViewBinding binds the same ids to login_Layout and login_TextView.
    target.register_Layout = Utils.findRequiredView(source, R.id.save_layout, "field 'register_Layout'");
    target.register_TextView = Utils.findRequiredViewAsType(source, R.id.right_top_textview, "field 'register_TextView'", TextView.class);
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.title_name, "field 'titleTextView'", TextView.class);
    target.login_background = Utils.findRequiredViewAsType(source, R.id.login_background, "field 'login_background'", RelativeLayout.class);
    target.ivLogo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'ivLogo'", ImageView.class);
    target.forgetPasswordLayout = Utils.findRequiredView(source, R.id.forget_password_layout, "field 'forgetPasswordLayout'");
    // Account and password are the app's CustomEditText, so a stock EditText at these ids fails
    // the cast.
    target.mAccount = Utils.findRequiredViewAsType(source, R.id.cet_login_idcard, "field 'mAccount'", CustomEditText.class);
    target.mPassword = Utils.findRequiredViewAsType(source, R.id.cet_login_password, "field 'mPassword'", CustomEditText.class);
    // The area id must hold a ResizeLayout; the cast is checked here, not at first use.
    target.mResizeLayout = Utils.findRequiredViewAsType(source, R.id.area, "field 'mResizeLayout'", ResizeLayout.class);
    target.mBtnLogin = Utils.findRequiredViewAsType(source, R.id.btn_login_login, "field 'mBtnLogin'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity1 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a repeat unbind fail the check above instead of clearing twice.
    this.target = null;

    target.backView = null;
    target.register_Layout = null;
    target.register_TextView = null;
    target.titleTextView = null;
    target.login_background = null;
    target.ivLogo = null;
    target.forgetPasswordLayout = null;
    target.mAccount = null;
    target.mPassword = null;
    target.mResizeLayout = null;
    target.mBtnLogin = null;
  }
}
