/*
 * Assigns CCLiveDetailActivity's view fields by id at construction and clears them in unbind,
 * which may run once. Lookups go in field order, and the first missing or mistyped view throws an
 * IllegalStateException naming its field, leaving the fields before it set.
 */
package com.zalvodex.guorentong.myapplication.live;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.zalvodex.guorentong.myapplication.widget.myWebView.MyWebView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvodex.guorentong.myapplication.R;

/**
 * Binds the 8 annotated views of CCLiveDetailActivity by id. unbind() sets them to null.
 */
public class CCLiveDetailActivity_ViewBinding implements Unbinder {
  public CCLiveDetailActivity target;

  @UiThread
  public CCLiveDetailActivity_ViewBinding(CCLiveDetailActivity target) {
    // Searches the window's decor view, which holds the whole content layout, so this form works
    // only after the activity's content view has been set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CCLiveDetailActivity_ViewBinding(CCLiveDetailActivity target, View source) {
    this.target = target;

    target.rootView = Utils.findRequiredViewAsType(source, R.id.rootViewid, "field 'rootView'", RelativeLayout.class);
    // The web view must be the app's MyWebView; a plain WebView at this id fails the type check.
    target.webView = Utils.findRequiredViewAsType(source, R.id.html5_currency_webview, "field 'webView'", MyWebView.class);
    target.titleNameTextView = Utils.findRequiredViewAsType(source, R.id.title_name, "field 'titleNameTextView'", TextView.class);
    target.fragmentContainer = Utils.findRequiredViewAsType(source, R.id.fragment_container, "field 'fragmentContainer'", FrameLayout.class);
    target.rlEmpty = Utils.findRequiredViewAsType(source, R.id.rl_empty, "field 'rlEmpty'", RelativeLayout.class);
    target.rlTop = Utils.findRequiredViewAsType(source, R.id.rl_top, "field 'rlTop'", RelativeLayout.class);
    // findRequiredView checks only that the view exists, so title_back may be any View type.
    target.title_backView = Utils.findRequiredView(source, R.id.title_back, "field 'title_backView'");
    target.headerTitleView = Utils.findRequiredViewAsType(source, R.id.html5_currency_top, "field 'headerTitleView'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CCLiveDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that a repeat call hits the check above.
    this.target = null;

    target.rootView = null;
    target.webView = null;
    target.titleNameTextView = null;
    target.fragmentContainer = null;
    target.rlEmpty = null;
    target.rlTop = null;
    target.title_backView = null;
    target.headerTitleView = null;
  }
}
