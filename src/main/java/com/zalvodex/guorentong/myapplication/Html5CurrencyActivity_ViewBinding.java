/*
 * Binds the views of Html5CurrencyActivity straight into the activity's fields and clears them
 * again. The one-argument constructor hands the window's decor view to the two-argument one, which
 * looks up each id under that root and assigns the result. Utils.findRequiredView fails when an id
 * is missing, and findRequiredViewAsType also fails on a wrong view class. The quoted field names
 * only feed those error messages.
 */
package com.zalvodex.guorentong.myapplication;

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
 * Binds the 9 annotated views of Html5CurrencyActivity by id. unbind() sets them to null.
 */
public class Html5CurrencyActivity_ViewBinding implements Unbinder {
  public Html5CurrencyActivity target;

  @UiThread
  public Html5CurrencyActivity_ViewBinding(Html5CurrencyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Html5CurrencyActivity_ViewBinding(Html5CurrencyActivity target, View source) {
    this.target = target;

    target.rootView = Utils.findRequiredViewAsType(source, R.id.rootViewid, "field 'rootView'", RelativeLayout.class);
    target.fragmentContainer = Utils.findRequiredViewAsType(source, R.id.fragment_container, "field 'fragmentContainer'", FrameLayout.class);
    // ivH5Back, title_backView, tvShare and html5CurrencyTop are bound as plain View with no cast,
    // so their layout elements may be of any view class.
    target.ivH5Back = Utils.findRequiredView(source, R.id.iv_h5_back, "field 'ivH5Back'");
    target.title_backView = Utils.findRequiredView(source, R.id.title_back, "field 'title_backView'");
    target.tvShare = Utils.findRequiredView(source, R.id.tv_share, "field 'tvShare'");
    target.titleNameTextView = Utils.findRequiredViewAsType(source, R.id.title_name, "field 'titleNameTextView'", TextView.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.html5_currency_webview, "field 'webView'", MyWebView.class);
    target.html5CurrencyTop = Utils.findRequiredView(source, R.id.html5_currency_top, "field 'html5CurrencyTop'");
    target.rlTop = Utils.findRequiredViewAsType(source, R.id.rl_top, "field 'rlTop'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Html5CurrencyActivity target = this.target;
    // A second unbind() throws here, because this.target is already null after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootView = null;
    target.fragmentContainer = null;
    target.ivH5Back = null;
    target.title_backView = null;
    target.tvShare = null;
    target.titleNameTextView = null;
    target.webView = null;
    target.html5CurrencyTop = null;
    target.rlTop = null;
  }
}
