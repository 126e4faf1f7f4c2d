/*
 * The one-argument constructor searches the window's decor view, and the other accepts any root
 * view. The target reference is held only between construction and unbind().
 */
package com.zalvodex.guorentong.myapplication.studio;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import com.zalvodex.guorentong.myapplication.widget.myWebView.MyWebView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvodex.guorentong.myapplication.R;

/**
 * Binds the 3 annotated views of StudioDescH5Activity by id. unbind() sets them to null.
 */
public class StudioDescH5Activity_ViewBinding implements Unbinder {
  public StudioDescH5Activity target;

  @UiThread
  public StudioDescH5Activity_ViewBinding(StudioDescH5Activity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StudioDescH5Activity_ViewBinding(StudioDescH5Activity target, View source) {
    this.target = target;

    target.rlDetail = Utils.findRequiredViewAsType(source, R.id.rl_detail, "field 'rlDetail'", RelativeLayout.class);
    target.frameLayout = Utils.findRequiredViewAsType(source, R.id.fl, "field 'frameLayout'", FrameLayout.class);
    // The view under web_main must be a MyWebView or a subclass; a plain WebView there fails the
    // type check.
    target.webMain = Utils.findRequiredViewAsType(source, R.id.web_main, "field 'webMain'", MyWebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StudioDescH5Activity target = this.target;
    // Calling unbind() twice throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlDetail = null;
    target.frameLayout = null;
    target.webMain = null;
  }
}
