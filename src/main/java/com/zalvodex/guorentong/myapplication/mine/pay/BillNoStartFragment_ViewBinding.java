/*
 * Connects BillNoStartFragment's view fields to views found by id under the given source view, and
 * sets them back to null on unbind. Each lookup uses findRequiredViewAsType, which throws when the
 * id is missing or the view has another type.
 */
package com.zalvodex.guorentong.myapplication.mine.pay;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvodex.guorentong.myapplication.R;

public class BillNoStartFragment_ViewBinding implements Unbinder {
  public BillNoStartFragment target;

  @UiThread
  public BillNoStartFragment_ViewBinding(BillNoStartFragment target, View source) {
    this.target = target;

    target.rvOrder = Utils.findRequiredViewAsType(source, R.id.rv_order, "field 'rvOrder'", RecyclerView.class);
    target.srlOrder = Utils.findRequiredViewAsType(source, R.id.srl_order, "field 'srlOrder'", SwipeRefreshLayout.class);
    target.flNetState = Utils.findRequiredViewAsType(source, R.id.fl_net_state, "field 'flNetState'", FrameLayout.class);
    // ll_content is bound as a LinearLayout here.
    target.ll_content = Utils.findRequiredViewAsType(source, R.id.recycle_view_layoutid, "field 'll_content'", LinearLayout.class);
    target.llInvoicing = Utils.findRequiredViewAsType(source, R.id.llInvoicing, "field 'llInvoicing'", LinearLayout.class);
    // This id comes from com.zalvodex.guorentong.bbmg.R, not this module's R.
    target.tvOrderNumValue = Utils.findRequiredViewAsType(source, com.zalvodex.guorentong.bbmg.R.id.tvOrderNumValue, "field 'tvOrderNumValue'", TextView.class);
    target.tvOrderPriceKey = Utils.findRequiredViewAsType(source, R.id.tvOrderPriceKey, "field 'tvOrderPriceKey'", TextView.class);
    target.tvOrderPriceValue = Utils.findRequiredViewAsType(source, R.id.tvOrderPriceValue, "field 'tvOrderPriceValue'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BillNoStartFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so a second unbind call hits the IllegalStateException above.
    this.target = null;

    target.rvOrder = null;
    target.srlOrder = null;
    target.flNetState = null;
    target.ll_content = null;
    target.llInvoicing = null;
    target.tvOrderNumValue = null;
    target.tvOrderPriceKey = null;
    target.tvOrderPriceValue = null;
  }
}
