/*
 * Finds the back control, avatar, three value labels, sign-out button and two click areas of
 * PersonalInformationActivity under a root the caller passes, and clears all eight on unbind. Only
 * the two-argument constructor exists, so the caller chooses the root to search.
 */
package com.zalvodex.guorentong.myapplication.mine;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.widget.CircleImageView;

/**
 * Binds PersonalInformationActivity's view fields from source; unbind clears them again.
 */
public class PersonalInformationActivity_ViewBinding implements Unbinder {
  public PersonalInformationActivity target;

  @UiThread
  public PersonalInformationActivity_ViewBinding(PersonalInformationActivity target, View source) {
    this.target = target;

    // Casting to View.class accepts any view at the id, so back_View, imageClickLayout and
    // nameClickLayout only need the id to exist.
    target.back_View = Utils.findRequiredViewAsType(source, R.id.title_back, "field 'back_View'", View.class);
    // A missing id or wrong type throws IllegalStateException here and leaves the fields assigned
    // so far set on the activity.
    target.circleImageView = Utils.findRequiredViewAsType(source, R.id.mine_pic, "field 'circleImageView'", CircleImageView.class);
    target.nameTextView = Utils.findRequiredViewAsType(source, R.id.name_textview_value, "field 'nameTextView'", TextView.class);
    target.userNameTextView = Utils.findRequiredViewAsType(source, R.id.username_value, "field 'userNameTextView'", TextView.class);
    target.telephoneTextView = Utils.findRequiredViewAsType(source, R.id.telephone_textview_value, "field 'telephoneTextView'", TextView.class);
    target.signout_loginButton = Utils.findRequiredViewAsType(source, R.id.signout_login, "field 'signout_loginButton'", Button.class);
    target.imageClickLayout = Utils.findRequiredViewAsType(source, R.id.image_click_layout, "field 'imageClickLayout'", View.class);
    target.nameClickLayout = Utils.findRequiredViewAsType(source, R.id.name_click_layout, "field 'nameClickLayout'", View.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonalInformationActivity target = this.target;
    // this.target is null after the first unbind, so calling it again throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back_View = null;
    target.circleImageView = null;
    target.nameTextView = null;
    target.userNameTextView = null;
    target.telephoneTextView = null;
    target.signout_loginButton = null;
    target.imageClickLayout = null;
    target.nameClickLayout = null;
  }
}
