/*
 * Fills UpdateNameActivity's save area, name input, delete area, back control and title fields
 * from a view tree and nulls them on unbind. Given only the activity, the search starts at its
 * window's decor view.
 */
package com.zalvodex.guorentong.myapplication.mine;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvodex.guorentong.myapplication.R;

public class UpdateNameActivity_ViewBinding implements Unbinder {
  public UpdateNameActivity activity;

  @UiThread
  public UpdateNameActivity_ViewBinding(UpdateNameActivity activity) {
    // Needs setContentView to have run, or the decor view holds none of the ids.
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public UpdateNameActivity_ViewBinding(UpdateNameActivity activity, View source) {
    this.activity = activity;
    // save_layout, deleteView and backView are untyped lookups, while nameEditText must be an
    // EditText and titleNameTextView a TextView.
    activity.save_layout = Utils.findRequiredView(source, R.id.save_layout, "field 'save_layout'");
    activity.nameEditText = Utils.findRequiredViewAsType(source, R.id.name_edittext, "field 'nameEditText'", EditText.class);
    activity.deleteView = Utils.findRequiredView(source, R.id.update_name_delete_layout, "field 'deleteView'");
    activity.backView = Utils.findRequiredView(source, R.id.title_back, "field 'backView'");
    activity.titleNameTextView = Utils.findRequiredViewAsType(source, R.id.title_name, "field 'titleNameTextView'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    UpdateNameActivity activity = this.activity;
    // Only the first unbind passes, since this.activity is null afterwards.
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;
    activity.save_layout = null;
    activity.nameEditText = null;
    activity.deleteView = null;
    activity.backView = null;
    activity.titleNameTextView = null;
  }
}
