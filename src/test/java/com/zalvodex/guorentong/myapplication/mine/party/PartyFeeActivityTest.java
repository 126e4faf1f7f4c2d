/*
 * Checks the party-fee screens against BackendStandIn. PartyFeeActivity holds a ViewPager of three
 * PartyFeeListFragment pages, reached through page(): to pay, paid and owed. A year chosen in
 * PartyFeeFilterActivity comes back through receiveResult and fills all three pages. The pay
 * button of the to-pay row then starts WXPayEntryActivity, whose count-down service the test binds
 * by hand. A second test checks that a year with nothing paid gives the paid page its empty view
 * rather than the network failure view.
 */
package com.zalvodex.guorentong.myapplication.mine.party;

import static com.zalvodex.guorentong.myapplication.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.project.examination.CountDownTimerService;
import com.zalvodex.guorentong.myapplication.widget.recyclerview.SwipeRecyclerView;
import com.zalvodex.guorentong.myapplication.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Party fees: a year picked in the filter lists its months to pay, paid and owed; paying a month opens its unpaid order. */
@RunWith(RobolectricTestRunner.class)
public class PartyFeeActivityTest {
    /**
     * Lays the list out in a 1000 by 2000 box before asking for the row, because a RecyclerView
     * only creates row views during layout. It returns null for a position with no row in that
     * box.
     */
    private static View row(RecyclerView rv, int position) {
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 2000);
        return rv.getLayoutManager().findViewByPosition(position);
    }

    /**
     * Takes the page's fragment from the pager's adapter and waits until its view exists before
     * reading the SwipeRecyclerView inside it.
     */
    private static RecyclerView page(PartyFeeActivity a, int position) throws Exception {
        PartyFeeListFragment f = (PartyFeeListFragment) ((PartyFeeListVpAdapter) ((ViewPager) a.findViewById(R.id.vpPartyFeeList)).getAdapter()).getItem(position);
        waitFor(() -> f.getView() != null);
        return ((SwipeRecyclerView) f.requireView().findViewById(R.id.srvPartyFee)).getRecyclerView();
    }

    /**
     * True only when the list holds exactly one item and that row's view with the given id reads
     * exactly text. While the list is still loading it returns false instead of throwing, since
     * row may be null, so waitFor can poll it.
     */
    private static boolean shows(RecyclerView rv, int id, String text) {
        return rv.getAdapter().getItemCount() == 1 && row(rv, 0) != null && text.equals(((TextView) row(rv, 0).findViewById(id)).getText().toString());
    }

    /** A year with nothing paid (any but 2025): the 已缴 page shows the empty view, not 网络异常. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void aPageWithNoFeesIsNotANetworkFailure() throws Exception {
        backend.BackendStandIn.start();
        PartyFeeActivity a = Robolectric.buildActivity(PartyFeeActivity.class).setup().get();
        PartyFeeListFragment paid = (PartyFeeListFragment) ((PartyFeeListVpAdapter) ((ViewPager) a.findViewById(R.id.vpPartyFeeList)).getAdapter()).getItem(1);
        // Index 1 is the paid page; tv_empty appearing marks a finished load with no items.
        waitFor(() -> paid.getView() != null && paid.getView().findViewById(R.id.tv_empty) != null);
        assertNull(paid.getView().findViewById(R.id.net_fresh));
    }

    @Test
    public void listsAYearsDuesAndPaysAMonth() throws Exception {
        backend.BackendStandIn.start();
        PartyFeeActivity a = Robolectric.buildActivity(PartyFeeActivity.class).setup().get();
        a.findViewById(R.id.flRight).performClick();
        Intent filter = shadowOf(a).getNextStartedActivity();
        PartyFeeFilterActivity f = Robolectric.buildActivity(PartyFeeFilterActivity.class, filter).setup().get();
        row(f.findViewById(R.id.rvYear), f.yearList.indexOf(2025)).performClick();
        f.findViewById(R.id.btnFilter).performClick();
        // Robolectric does not pass results back by itself. receiveResult hands the filter's
        // result code and intent to the fee activity, as the system would on return.
        shadowOf(a).receiveResult(filter, shadowOf(f).getResultCode(), shadowOf(f).getResultIntent());

        RecyclerView toPay = page(a, 0), paid = page(a, 1), owed = page(a, 2);
        waitFor(() -> shows(toPay, R.id.tvUnpaidMonth, "应缴月份：2025-11") && shows(paid, R.id.tvMonth, "应缴月份：2025-10")
                && shows(owed, R.id.tvOweAmount, "欠费20.00元"));
        row(toPay, 0).findViewById(R.id.tvPay).performClick();
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent pay = shadowOf(a).getNextStartedActivity();
        assertEquals(WXPayEntryActivity.class.getName(), pay.getComponent().getClassName());

        // the system's part in binding the pay screen's count-down service
        Application app = RuntimeEnvironment.getApplication();
        // 900_000 ms is the 15 minutes the pay screen counts down. The service is created with
        // this intent, and its binder is registered, so the pay screen gets that binder when it
        // binds.
        Intent bind = new Intent(app, CountDownTimerService.class).putExtra("totalMillSec", 900_000L);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, CountDownTimerService.class),
                Robolectric.buildService(CountDownTimerService.class, bind).create().get().onBind(bind));
        WXPayEntryActivity p = Robolectric.buildActivity(WXPayEntryActivity.class, pay).setup().get();
        waitFor(() -> "2025-11党费".equals(((TextView) p.findViewById(R.id.tvCommodityName)).getText().toString()));
        assertEquals("￥20.00", ((TextView) p.findViewById(R.id.tvPayableAmountValue)).getText().toString());
        // The sleep gives the pay screen's order check time to answer. Idling the main looper then
        // runs its callback before the next started activity is read.
        Thread.sleep(300);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(shadowOf(p).getNextStartedActivity()); // the order's check answers unpaid: no result screen
    }
}
