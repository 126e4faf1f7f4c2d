/*
 * Connects the view fields of a DailyRecordActivity to views in its layout, and clears them on
 * unbind. The one-argument constructor searches the window's decor view; the two-argument one
 * searches any view it is given. Each lookup fails at once on a missing or mistyped view. unbind
 * releases the activity reference and nulls all thirteen fields, and it throws if called twice.
 */
package com.zalvodex.guorentong.myapplication.project.Journal;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.widget.CustomProgressBar;

public class DailyRecordActivity_ViewBinding implements Unbinder {
    public DailyRecordActivity target;

    @UiThread
    public DailyRecordActivity_ViewBinding(DailyRecordActivity target) {
        // The decor view covers the whole window, so the activity's content must already be in
        // place when this runs; otherwise the required lookups find nothing and throw.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DailyRecordActivity_ViewBinding(DailyRecordActivity target, View source) {
        this.target = target;

        // pbRate is checked against the app's own CustomProgressBar class, so the layout must use
        // that widget at pb_rate and not a plain ProgressBar.
        target.pbRate = Utils.findRequiredViewAsType(source, R.id.pb_rate, "field 'pbRate'", CustomProgressBar.class);
        target.ivAttention = Utils.findRequiredViewAsType(source, R.id.iv_attention, "field 'ivAttention'", ImageView.class);
        target.tvRate = Utils.findRequiredViewAsType(source, R.id.tv_rate, "field 'tvRate'", TextView.class);
        target.tvRequire = Utils.findRequiredViewAsType(source, R.id.tv_require, "field 'tvRequire'", TextView.class);
        target.tvFinish = Utils.findRequiredViewAsType(source, R.id.tv_finish, "field 'tvFinish'", TextView.class);
        target.tvAchieve = Utils.findRequiredViewAsType(source, R.id.tv_achieve, "field 'tvAchieve'", TextView.class);
        target.tvDailyMenu = Utils.findRequiredViewAsType(source, R.id.tv_daily_menu, "field 'tvDailyMenu'", TextView.class);
        target.flDailyMenu = Utils.findRequiredViewAsType(source, R.id.fl_daily_menu, "field 'flDailyMenu'", FrameLayout.class);
        target.tvCategoryMenu = Utils.findRequiredViewAsType(source, R.id.tv_category_menu, "field 'tvCategoryMenu'", TextView.class);
        target.flCategoryMenu = Utils.findRequiredViewAsType(source, R.id.fl_category_menu, "field 'flCategoryMenu'", FrameLayout.class);
        target.llFliterMenu = Utils.findRequiredViewAsType(source, R.id.ll_fliter_menu, "field 'llFliterMenu'", LinearLayout.class);
        // viewHeightLine is looked up with no class, so it is stored as a plain View and only a
        // missing id makes this throw.
        target.viewHeightLine = Utils.findRequiredView(source, R.id.view_height_line, "field 'viewHeightLine'");
        target.rvDiscuss = Utils.findRequiredViewAsType(source, R.id.rv_discuss, "field 'rvDiscuss'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DailyRecordActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing this.target before the fields makes a repeated call hit the null check and
        // throw instead of nulling again.
        this.target = null;

        // Nulling each field drops the activity's hold on its views after unbinding.
        target.pbRate = null;
        target.ivAttention = null;
        target.tvRate = null;
        target.tvRequire = null;
        target.tvFinish = null;
        target.tvAchieve = null;
        target.tvDailyMenu = null;
        target.flDailyMenu = null;
        target.tvCategoryMenu = null;
        target.flCategoryMenu = null;
        target.llFliterMenu = null;
        target.viewHeightLine = null;
        target.rvDiscuss = null;
    }
}
