/*
 * Fills four view fields of a BillFinishFragment from a root view and later sets them back to
 * null. Every lookup is required, so the constructor throws if the view lacks one of the ids or
 * holds a view of another type there. unbind clears target before the fields, so a second call
 * finds it null and throws.
 */
package com.zalvodex.guorentong.myapplication.mine.pay;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvodex.guorentong.myapplication.R;

/**
 * Binds BillFinishFragment's view fields from source; unbind clears them again.
 */
public class BillFinishFragment_ViewBinding implements Unbinder {
  public BillFinishFragment target;

  @UiThread
  public BillFinishFragment_ViewBinding(BillFinishFragment target, View source) {
    this.target = target;

    target.rvOrder = Utils.findRequiredViewAsType(source, R.id.rv_order, "field 'rvOrder'", RecyclerView.class);
    target.srlOrder = Utils.findRequiredViewAsType(source, R.id.srl_order, "field 'srlOrder'", SwipeRefreshLayout.class);
    target.flNetState = Utils.findRequiredViewAsType(source, R.id.fl_net_state, "field 'flNetState'", FrameLayout.class);
    // ll_content is looked up under recycle_view_layoutid, an id that does not follow the field's
    // name.
    target.ll_content = Utils.findRequiredViewAsType(source, R.id.recycle_view_layoutid, "field 'll_content'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BillFinishFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvOrder = null;
    target.srlOrder = null;
    target.flNetState = null;
    target.ll_content = null;
  }
}
