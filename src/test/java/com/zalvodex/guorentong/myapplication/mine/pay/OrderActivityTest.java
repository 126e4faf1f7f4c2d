/*
 * Exercises OrderActivity's pager tabs against BackendStandIn. Tab 0 lists orders with pay, cancel
 * and delete; tab 2 offers refunds; tab 3 lists invoices; tab 4 holds orders still to invoice.
 * Each is reached through tab(), which selects the page and takes its fragment from the pager
 * adapter. Before every test the backend starts, the count-down service is registered for binding
 * and a new OrderActivity is built, in that order, so lists can load on setup and any pay screen
 * opened later binds to the test's service. Tests act through real clicks and check both the
 * screens and the JSON the backend keeps, which one test can change for the next, hence the resets
 * and index searches.
 */
package com.zalvodex.guorentong.myapplication.mine.pay;

import static com.zalvodex.guorentong.myapplication.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.openLesson.OpenCourseDescActivity;
import com.zalvodex.guorentong.myapplication.openProject.ProjectDetailH5Activity;
import com.zalvodex.guorentong.myapplication.project.examination.CountDownTimerService;
import com.zalvodex.guorentong.myapplication.widget.RecyclerViewHeaderFooterAdapter;
import com.zalvodex.guorentong.myapplication.wxapi.WXPayEntryActivity;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** My orders: the order list (a course or project opens; cancel, delete, pay within the order's pay window, pay without goods taken off sale or put them back in the cart, refund and its progress) and invoices (apply for paid orders, then see the application; open an issued one; apply again for a failed one). */
@RunWith(RobolectricTestRunner.class)
public class OrderActivityTest {
    /**
     * The order screen built fresh in start for each test; tab() reads its pager.
     */
    private OrderActivity a;

    /**
     * The one CountDownTimerService any pay screen binds to during a test; countDownBound passes
     * it the pay screen's own intent.
     */
    private CountDownTimerService countDown;

    @Before
    public void start() {
        backend.BackendStandIn.start();
        countDownService();
        a = Robolectric.buildActivity(OrderActivity.class).setup().get();
    }

    /** The system's part in binding the pay screen's count-down service (the screen binds it with the time the order has left). */
    private void countDownService() {
        Application app = RuntimeEnvironment.getApplication();
        // The service is created from a bare intent, so the binder can be registered before any
        // pay screen exists. The time it should count is only known once a pay screen binds, and
        // countDownBound supplies it then.
        countDown = Robolectric.buildService(CountDownTimerService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, CountDownTimerService.class), countDown.onBind(new Intent()));
    }

    /** The service bound by the pay screen counts down the time of the screen's binding intent. */
    private void countDownBound() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The pay screen's binding intent is read from the application's recorded service intents.
        // Peeking waits without using it up, then getNextStartedService takes it.
        waitFor(() -> shadowOf(app).peekNextStartedService() != null);
        // Calling onBind again with that intent makes the registered service count from the time
        // in that intent rather than the bare one.
        countDown.onBind(shadowOf(app).getNextStartedService());
    }

    private static String title(WXPayEntryActivity pay) {
        return ((TextView) pay.findViewById(R.id.baseTitleTv)).getText().toString();
    }

    /**
     * The page is selected first, and callers then read the fragment's view. So getItem must give
     * back the fragment the pager shows, and callers wait on its contents before using them.
     */
    private Fragment tab(int position) {
        ViewPager pager = a.findViewById(R.id.vpOrder);
        pager.setCurrentItem(position);
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(position);
    }

    /**
     * Same by-hand layout as in the other tests, but 3000 tall, so rows further down the order
     * list are created. findViewByPosition returns null for a position outside that area.
     */
    private static View row(RecyclerView rv, int position) {
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 3000);
        return rv.getLayoutManager().findViewByPosition(position);
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void listsOrdersPaysOneThenCancelsAndDeletesIt() throws Exception {
        AtomicInteger checks = new AtomicInteger(); // the pay screen's checks of its order
        backend.BackendStandIn.route("GET", "/order/check", (r, p) -> {
            checks.incrementAndGet();
            return backend.BackendStandIn.answer(backend.BackendStandIn.data("order_check.json").getAsJsonObject(p.get("orderId")));
        });
        RecyclerView rv = tab(0).requireView().findViewById(R.id.rv_order);
        RecyclerViewHeaderFooterAdapter adapter = (RecyclerViewHeaderFooterAdapter) rv.getAdapter();
        waitFor(() -> adapter.getContentItemCount() >= 5); // (another test may have added one)
        // The count is read after loading, so the deletion below is checked as exactly one fewer,
        // whatever other tests left in the list.
        int count = adapter.getContentItemCount();
        // Position 1 is the order paid, cancelled and deleted below; after the deletion the next
        // order moves into that position.
        assertEquals("订单号：NO20261218004", ((TextView) row(rv, 1).findViewById(R.id.tvOrderNo)).getText().toString());
        Thread.sleep(650); // taps closer than 600 ms are ignored
        row(rv, 1).findViewById(R.id.tv_pay_order).performClick();
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        WXPayEntryActivity pay = Robolectric.buildActivity(WXPayEntryActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        RecyclerView methods = pay.findViewById(R.id.rvPay);
        // Both pay-method rows must be in the adapter and laid out before the second one can be
        // tapped.
        waitFor(() -> methods.getAdapter().getItemCount() == 2 && methods.getChildCount() == 2);
        assertEquals("订单号：NO20261218004", ((TextView) pay.findViewById(R.id.tvOrderId)).getText().toString());
        assertEquals("￥20.00", ((TextView) pay.findViewById(R.id.tvPayableAmountValue)).getText().toString());
        assertEquals("结算 00:15:00", title(pay)); // unpaid: the 15 minutes it may be paid in, counted down
        countDownBound();
        // Three seconds of looper time after binding moves 00:15:00 to 00:14:57, which the pattern
        // matches through its last digit. The title is passed as the assertion's message, so a
        // failure shows the real value.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(title(pay), title(pay).matches("结算 00:14:5\\d"));
        // The count of checks is saved before paying, so the wait below only passes on a check
        // made after the pay attempt.
        int checked = checks.get();
        methods.getChildAt(1).findViewById(R.id.rlPay).performClick(); // Alipay
        pay.findViewById(R.id.loadingButtonPay).performClick();
        waitFor(() -> checks.get() > checked); // paid (the Alipay stand-in cancels), then checked: still unpaid

        Thread.sleep(650);
        row(rv, 1).findViewById(R.id.tv_cancel_order).performClick();
        // Cancelling asks for confirmation, and the latest dialog's positive button gives it.
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        waitFor(() -> "已取消".equals(((TextView) row(rv, 1).findViewById(R.id.tvOrderState)).getText().toString()));
        // The backend's order at data index 1 now carries tradeStatus 2, the value this data uses
        // for a closed order, as the o1007 check below also shows.
        JsonObject cancelled = backend.BackendStandIn.data("order_mem_list.json").getAsJsonArray("data").get(1).getAsJsonObject();
        assertEquals(2, cancelled.get("tradeStatus").getAsInt());
        Thread.sleep(650);
        row(rv, 1).findViewById(R.id.tv_delete_order).performClick();
        // Deleting asks for confirmation in the same way.
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        waitFor(() -> adapter.getContentItemCount() == count - 1);
        assertEquals("订单号：NO20261218005", ((TextView) row(rv, 1).findViewById(R.id.tvOrderNo)).getText().toString());
    }

    @Test
    public void payingAnOrderCancelledMeanwhileSaysSoAndShowsItCancelled() throws Exception {
        RecyclerView rv = tab(0).requireView().findViewById(R.id.rv_order);
        waitFor(() -> rv.getAdapter().getItemCount() > 1 && row(rv, 0) != null);
        assertEquals("订单号：NO20261218001", ((TextView) row(rv, 0).findViewById(R.id.tvOrderNo)).getText().toString());
        // closed on the server (e.g. its time ran out) while the list still shows it unpaid
        JsonObject order = backend.BackendStandIn.data("order_mem_list.json").getAsJsonArray("data").get(0).getAsJsonObject();
        // tradeStatus 2 is set only in the backend data, so the row still shows the order unpaid
        // until the pay tap learns otherwise.
        order.addProperty("tradeStatus", 2);
        Thread.sleep(650);
        row(rv, 0).findViewById(R.id.tv_pay_order).performClick();
        waitFor(() -> "订单已取消".equals(ShadowToast.getTextOfLatestToast())
                && "已取消".equals(((TextView) row(rv, 0).findViewById(R.id.tvOrderState)).getText().toString()));
        assertEquals(null, shadowOf(a).getNextStartedActivity());
        order.addProperty("tradeStatus", 0); // unpaid again for the other tests of this class
    }

    @Test
    public void anOrderOpensItsCourseAndProjectAndWithGoodsTakenOffSalePutsThemBackInTheCartOrIsPaidWithoutThem() throws Exception {
        RecyclerView rv = tab(0).requireView().findViewById(R.id.rv_order);
        waitFor(() -> ((RecyclerViewHeaderFooterAdapter) rv.getAdapter()).getContentItemCount() >= 4);
        com.google.gson.JsonArray orders = backend.BackendStandIn.data("order_mem_list.json").getAsJsonArray("data");
        int at = 0;
        while (!orders.get(at).getAsJsonObject().get("id").getAsString().equals("o1007")) at++; // (another test may have deleted one)
        // The row position used is the order's index in the backend array. Scrolling first brings
        // that row into the laid-out area.
        rv.scrollToPosition(at);
        row(rv, at).findViewById(com.zalvodex.guorentong.bbmg.R.id.clDesc).performClick(); // its course opens
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent course = shadowOf(a).getNextStartedActivity();
        assertEquals(OpenCourseDescActivity.class.getName(), course.getComponent().getClassName());
        assertEquals("301", course.getStringExtra("courseId"));
        ((ViewGroup) row(rv, at).findViewById(R.id.llOrderCommodities)).getChildAt(1).findViewById(com.zalvodex.guorentong.bbmg.R.id.clDesc).performClick();
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null); // and its project
        assertEquals("604", shadowOf(a).getNextStartedActivity().getStringExtra("openProjectId"));
        Thread.sleep(650);
        row(rv, at).findViewById(R.id.tv_pay_order).performClick(); // o1007: one of its two goods is off sale
        // Paying o1007 first shows a dialog whose message carries a clickable span. The first
        // span's onClick is called directly, as a tap on that text would.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.tv_message);
        ((Spanned) message.getText()).getSpans(0, message.length(), ClickableSpan.class)[0].onClick(message); // 返回购物车
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        assertEquals(ShoppingCartActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        String cart = backend.BackendStandIn.data("shopping_cart.json").getAsJsonArray("data").get(0).toString(); // the seller t1
        // Both goods, course 301 and project 604, are back in the cart, including 604, since only
        // 301 is paid below.
        assertTrue(cart.contains("\"301\"") && cart.contains("\"604\""));

        Thread.sleep(650);
        row(rv, at).findViewById(R.id.tv_pay_order).performClick();
        // A second tap builds a new dialog. Comparing tv_message with the old view tells it apart
        // from the first, which stays the latest until the new one shows.
        waitFor(() -> ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(R.id.tv_message) != message);
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick(); // 支付有效商品
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent pay = shadowOf(a).getNextStartedActivity();
        assertEquals(WXPayEntryActivity.class.getName(), pay.getComponent().getClassName());
        // Paying without the off-sale goods creates a new order, the last in the backend array. It
        // holds only course 301 and its id is the one the pay screen receives.
        JsonObject again = orders.get(orders.size() - 1).getAsJsonObject();
        assertEquals(again.get("id").getAsString(), pay.getStringExtra("orderID"));
        assertEquals(1, again.getAsJsonArray("orderList").size());
        assertEquals("301", again.getAsJsonArray("orderList").get(0).getAsJsonObject().get("dataId").getAsString());
        assertEquals(2, orders.get(at).getAsJsonObject().get("tradeStatus").getAsInt()); // o1007 closed
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void appliesForAnInvoiceRefusingAWrongTaxNumber() throws Exception {
        // Tab 4 is BillNoStartFragment; here it holds one order, o1005, priced 30.00.
        BillNoStartFragment f = (BillNoStartFragment) tab(4);
        RecyclerView rv = f.requireView().findViewById(R.id.rv_order);
        RecyclerViewHeaderFooterAdapter adapter = (RecyclerViewHeaderFooterAdapter) rv.getAdapter();
        waitFor(() -> adapter.getContentItemCount() == 1);
        // Tapping the order's info updates the fragment's total to that order's price.
        row(rv, 0).findViewById(R.id.ll_order_info).performClick();
        assertEquals("￥30.00", f.tvOrderPriceValue.getText().toString());
        Thread.sleep(650);
        f.llInvoicing.performClick();
        // The dialog is added to the fragment's child manager under BillBottomDialog.TAG, and its
        // view fields are only set once it is created, so the wait covers both.
        waitFor(() -> f.getChildFragmentManager().findFragmentByTag(BillBottomDialog.TAG) != null
                && ((BillBottomDialog) f.getChildFragmentManager().findFragmentByTag(BillBottomDialog.TAG)).etTaxNum != null);
        BillBottomDialog d = (BillBottomDialog) f.getChildFragmentManager().findFragmentByTag(BillBottomDialog.TAG);
        assertEquals("示范中学", d.etGroupName.getText().toString());
        d.etTaxNum.setText("12345");
        Thread.sleep(650);
        d.rlSubmit.performClick();
        // A five-character tax number is refused at once: the toast is there right after the tap,
        // with no wait.
        assertEquals(a.getString(R.string.input_right_tax_num), ShadowToast.getTextOfLatestToast());

        d.etTaxNum.setText("91110000123456789X");
        Thread.sleep(650);
        d.llGroup.performClick(); // 单位 again: what was typed stays
        assertEquals("91110000123456789X", d.etTaxNum.getText().toString());
        Thread.sleep(650);
        d.rlSubmit.performClick();
        waitFor(() -> a.getString(R.string.invoice_apply_success).equals(ShadowToast.getTextOfLatestToast()));
        JsonObject applied = backend.BackendStandIn.data("invoices.json").getAsJsonArray("applied").get(0).getAsJsonObject();
        assertEquals("o1005", applied.get("orderIds").getAsString());
        assertEquals("91110000123456789X", applied.get("orgCode").getAsString());

        // The invoice tab loads the backend's invoices, so the new application follows the two
        // invoices already there.
        RecyclerView issued = tab(3).requireView().findViewById(R.id.rv_order);
        waitFor(() -> ((RecyclerViewHeaderFooterAdapter) issued.getAdapter()).getContentItemCount() == 3);
        assertEquals("申请中", ((TextView) row(issued, 2).findViewById(R.id.tvBillState)).getText().toString());
        row(issued, 2).findViewById(R.id.tv_bill_info).performClick();
        Intent desc = shadowOf(a).getNextStartedActivity();
        assertEquals(BillDescActivity.class.getName(), desc.getComponent().getClassName());
        BillDescActivity bill = Robolectric.buildActivity(BillDescActivity.class, desc).setup().get(); // what was posted shows
        waitFor(() -> "91110000123456789X".equals(((TextView) bill.findViewById(R.id.tvTaxNumValue)).getText().toString()));
        assertEquals("单位", ((TextView) bill.findViewById(R.id.tvCategoryValue)).getText().toString());
        assertEquals(2, ((RecyclerView) bill.findViewById(R.id.rv)).getAdapter().getItemCount()); // o1005: its header and its course
    }

    @Test
    public void readsWhyAnInvoiceFailedAndAppliesAgain() throws Exception {
        // On tab 3, position 0 is the failed invoice and position 1 the issued one.
        Fragment f = tab(3);
        RecyclerView issued = f.requireView().findViewById(R.id.rv_order);
        waitFor(() -> issued.getAdapter().getItemCount() > 2 && row(issued, 1) != null);
        assertEquals("已开票", ((TextView) row(issued, 1).findViewById(R.id.tvBillState)).getText().toString());
        row(issued, 1).findViewById(R.id.ivInvoice).performClick(); // an issued invoice's picture opens
        Intent picture = shadowOf(a).getNextStartedActivity();
        // The picture is opened by a view intent whose data ends in the file path.
        assertEquals(Intent.ACTION_VIEW, picture.getAction());
        assertTrue(picture.getDataString().endsWith("/files/picture.png"));
        assertEquals("开票失败", ((TextView) row(issued, 0).findViewById(R.id.tvBillState)).getText().toString());
        row(issued, 0).findViewById(R.id.tvReason).performClick();
        // The reason dialog is found under the tag "Dialog" in the tab's child manager; its view
        // exists only after it is created.
        waitFor(() -> f.getChildFragmentManager().findFragmentByTag("Dialog") != null
                && f.getChildFragmentManager().findFragmentByTag("Dialog").getView() != null);
        assertEquals("税号有误", ((TextView) f.getChildFragmentManager().findFragmentByTag("Dialog").requireView().findViewById(R.id.tv_back_reason)).getText().toString());

        row(issued, 0).findViewById(R.id.tvInvoicingAgain).performClick();
        waitFor(() -> f.getChildFragmentManager().findFragmentByTag(BillBottomDialog.TAG) != null
                && ((BillBottomDialog) f.getChildFragmentManager().findFragmentByTag(BillBottomDialog.TAG)).etTaxNum != null);
        BillBottomDialog d = (BillBottomDialog) f.getChildFragmentManager().findFragmentByTag(BillBottomDialog.TAG);
        // Applying again starts from the failed invoice's data, so its old tax number 123 is
        // already filled in.
        assertEquals("123", d.etTaxNum.getText().toString());
        d.etTaxNum.setText("91110000123456789X");
        Thread.sleep(650);
        d.rlSubmit.performClick();
        // The same invoice stays at position 0 and at index 0 of the issued array, now in the
        // applying state and with the new number.
        waitFor(() -> "申请中".equals(((TextView) row(issued, 0).findViewById(R.id.tvBillState)).getText().toString()));
        assertEquals("91110000123456789X", backend.BackendStandIn.data("invoices.json").getAsJsonArray("issued")
                .get(0).getAsJsonObject().get("orgCode").getAsString());
    }

    @Test
    public void appliesForARefundOfAPaidItem() throws Exception {
        RecyclerView rv = tab(2).requireView().findViewById(R.id.rv_order);
        RecyclerViewHeaderFooterAdapter adapter = (RecyclerViewHeaderFooterAdapter) rv.getAdapter();
        // Tab 2 shows two items here, and the one at position 1 offers a refund.
        waitFor(() -> adapter.getContentItemCount() == 2);
        TextView refund = row(rv, 1).findViewById(R.id.tvApplyRefund);
        assertEquals("申请退款", refund.getText().toString());
        refund.performClick();
        // The refund dialogs are children of this tab's fragment, so it is fetched from the pager
        // adapter to look them up by tag.
        Fragment f = ((FragmentPagerAdapter) ((ViewPager) a.findViewById(R.id.vpOrder)).getAdapter()).getItem(2);
        waitFor(() -> f.getChildFragmentManager().findFragmentByTag("AddApplyRefundBottomDialog") != null
                && f.getChildFragmentManager().findFragmentByTag("AddApplyRefundBottomDialog").getView() != null);
        View form = f.getChildFragmentManager().findFragmentByTag("AddApplyRefundBottomDialog").requireView();
        ((TextView) form.findViewById(R.id.etRefundReason)).setText("重复购买");
        form.findViewById(R.id.tvRefundSubmit).performClick();
        waitFor(() -> "退款审核中".equals(((TextView) row(rv, 1).findViewById(R.id.tvApplyRefund)).getText().toString()));
        // The reason is stored on the first item of backend order 3, the order behind the refund
        // row.
        assertEquals("重复购买", backend.BackendStandIn.data("order_mem_list.json").getAsJsonArray("data").get(3).getAsJsonObject()
                .getAsJsonArray("orderList").get(0).getAsJsonObject().get("refundReason").getAsString());
        row(rv, 1).findViewById(R.id.tvApplyRefund).performClick(); // where the refund stands
        waitFor(() -> f.getChildFragmentManager().findFragmentByTag("ApplyRefundStateDialog") != null
                && f.getChildFragmentManager().findFragmentByTag("ApplyRefundStateDialog").getView() != null);
        View state = f.getChildFragmentManager().findFragmentByTag("ApplyRefundStateDialog").requireView();
        assertEquals("退款审核中", ((TextView) state.findViewById(R.id.tvRefundState)).getText().toString());
        assertTrue(((TextView) state.findViewById(R.id.tvRefundDesc)).getText().toString().contains("退款原因：重复购买"));
    }

    /** A project bought at once (603's 在线报名): its new order's pay screen shows the project's time and counts down the order's
     *  pay window; when it has run out the order is closed and paying it says so. */
    @Test
    public void aProjectBoughtNowShowsItsTimeAndItsOrderClosesWhenItsPayWindowRunsOut() throws Exception {
        // Setting the shared last-click time to 0 lets the next tap count at once, instead of
        // sleeping 650 ms as the other tests do.
        app.util.ClickUtils.lastClickTime = 0;
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The token is stored on the shared User before the project page is launched.
        User.getInstance().storeUserToken(host, "token-student01");
        ProjectDetailH5Activity.launch(host, "603");
        // launch only records the intent on the host; building from it runs the page for project
        // 603.
        ProjectDetailH5Activity project = Robolectric.buildActivity(ProjectDetailH5Activity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        TextView enroll = project.findViewById(R.id.tv_enroll);
        waitFor(() -> "在线报名".equals(enroll.getText().toString()));
        app.util.ClickUtils.lastClickTime = 0;
        enroll.performClick();
        waitFor(() -> shadowOf(project).peekNextStartedActivity() != null);
        // Enrolling starts the pay screen directly, with no order list in between.
        WXPayEntryActivity pay = Robolectric.buildActivity(WXPayEntryActivity.class, shadowOf(project).getNextStartedActivity()).setup().get();
        TextView name = pay.findViewById(R.id.tvCommodityName);
        waitFor(() -> "信息化教学能力提升（收费）".equals(name.getText().toString()));
        assertEquals("项目时间：2026-01-01至2027-01-01", ((TextView) pay.findViewById(R.id.tvValidPeriod)).getText().toString());
        assertEquals("结算 00:15:00", title(pay));
        countDownBound();
        // Fifteen minutes of looper time run the 00:15:00 count down to 00:00:00, the end of the
        // pay window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(15));
        assertEquals("结算 00:00:00", title(pay));
        pay.findViewById(R.id.loadingButtonPay).performClick();
        assertEquals("订单已过期自动关闭", ShadowToast.getTextOfLatestToast());
    }
}
