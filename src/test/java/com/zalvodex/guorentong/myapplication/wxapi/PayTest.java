/*
 * Runs every pay test once per flavor, loading each flavor's wxapi screens by class name, against
 * the BackendStandIn server that the class-level setup starts and whose order check it wraps with
 * a shared counter. Tests drive screens with Robolectric, feed WeChat's answers in as the SDK's
 * own intents, and change an order's status by posting WeChat's server notice to the backend,
 * whose data stays in memory across tests. Robolectric only records started activities, so waitFor
 * drains them into a list that startedResult searches; a start is seen only after a waitFor call.
 */
package com.zalvodex.guorentong.myapplication.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.mine.pay.OrderResultActivity;
import com.zalvodex.guorentong.myapplication.project.examination.CountDownTimerService;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import backend.BackendStandIn;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/** Paying (order, single product, web page) and the WeChat callbacks, for the app's wxapi package and each flavor's copy. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class PayTest {
    /**
     * The name pattern puts the flavor in each test's name; every flavor listed must have the
     * wxapi screens that screen() loads, or that test fails with ClassNotFoundException.
     */
    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static Collection<Object[]> flavors() {
        return Arrays.asList(new Object[][]{{"myapplication"}, {"artteach"}, {"bbmg"}, {"bjteacher"}, {"buildingedu"},
                {"civil"}, {"eduparty"}, {"greencollege"}, {"nce"}, {"parentsnetschool"}, {"partybuilding"},
                {"studyhome"}, {"teachcommune"}, {"vocationedu"}});
    }

    private static String base;
    /**
     * Static, so it counts order checks from every flavor and test in the run; tests compare
     * against a snapshot taken just before their action, never against an absolute count.
     */
    private static final AtomicInteger orderChecks = new AtomicInteger();
    private final String flavor;
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<Intent> started = new ArrayList<>();

    public PayTest(String flavor) {
        this.flavor = flavor;
    }

    @BeforeClass
    public static void backend() {
        // start() starts the server only once but repoints the app's URL bases on each call.
        base = BackendStandIn.start();
        // route() replaces the plain GET /order/check route under the same key, keeping its answer
        // (the order's object from order_check.json by orderId) but counting each call first.
        BackendStandIn.route("GET", "/order/check", (r, p) -> {
            orderChecks.incrementAndGet();
            return BackendStandIn.answer(BackendStandIn.data("order_check.json").getAsJsonObject(p.get("orderId")));
        });
    }

    /** The system's part in binding the pay screen's count-down service (the order's 15 minutes). */
    @Before
    public void countDownService() {
        // 900_000 ms = 15 × 60 × 1000; the same intent goes to the built service's onBind.
        Intent bind = new Intent(app, CountDownTimerService.class).putExtra("totalMillSec", 900_000L);
        // Robolectric hands this binder to any bindService call for that component, so the pay
        // screen connects without a real service start.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, CountDownTimerService.class),
                Robolectric.buildService(CountDownTimerService.class, bind).create().get().onBind(bind));
    }

    private Class<? extends Activity> screen(String name) throws ClassNotFoundException {
        // E.g. flavor bbmg and name WXPayEntryActivity give
        // com.zalvodex.guorentong.bbmg.wxapi.WXPayEntryActivity; asSubclass rejects a class that
        // is not an Activity.
        return Class.forName("com.zalvodex.guorentong." + flavor + ".wxapi." + name).asSubclass(Activity.class);
    }

    private void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 1000 rounds: up to 20 s of main-looper time and at least 10 s of real time
        // before the final assertion fails.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); // the clock moves, so layout passes run
            // getNextStartedActivity consumes each recorded start, so they are kept in started for
            // startedResult to search.
            for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) started.add(next);
            // The real sleep gives background threads, such as network calls, time to post their
            // results.
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    private boolean startedResult() {
        return started.stream().anyMatch(i -> OrderResultActivity.class.getName().equals(i.getComponent().getClassName()));
    }

    /** What WeChat's server tells the backend about an order (the test stands in for WeChat's server). */
    private static void wechatNotice(String orderId, String status) throws Exception {
        // The dispatcher drops the first path segment, so /api_base/pay/wechat/notify/o1002
        // reaches the route that merges status into order_check.json at o1002.data, which the
        // order check then answers; the response is only closed, not checked.
        new OkHttpClient().newCall(new Request.Builder().url(base + "/api_base/pay/wechat/notify/" + orderId)
                .post(new FormBody.Builder().add("status", status).build()).build()).execute().close();
    }

    /** The intent WeChat starts with its answer, built by the SDK's own channel class. */
    private Intent fromWeChat(String screen, Bundle message) throws Exception {
        message.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = screen(screen).getName();
        args.content = "weixin://sendresp";
        args.bundle = message;
        // send must report success; Robolectric only records the start, so the next line takes the
        // intent for the test to deliver itself.
        assertTrue(MMessageActV2.send(app, args));
        return shadowOf(app).getNextStartedActivity();
    }

    private ActivityController<? extends Activity> payScreen(String orderId) throws Exception {
        Intent intent = new Intent(app, screen("WXPayEntryActivity")).putExtra("orderID", orderId);
        ActivityController<? extends Activity> c = Robolectric.buildActivity(screen("WXPayEntryActivity"), intent).setup();
        RecyclerView methods = c.get().findViewById(R.id.rvPay);
        // Both payment rows must be in the adapter and laid out as children, because tests click a
        // row by child index.
        waitFor(() -> methods.getAdapter().getItemCount() == 2 && methods.getChildCount() == 2);
        return c;
    }

    @Test
    public void orderPaidWithAlipayStaysUnpaid() throws Exception {
        // Only o1002 has a notice route, so nothing in these tests changes o1001's status.
        Activity pay = payScreen("o1001").get();
        int checks = orderChecks.get();
        RecyclerView methods = pay.findViewById(R.id.rvPay);
        methods.getChildAt(1).findViewById(R.id.rlPay).performClick();
        pay.findViewById(R.id.loadingButtonPay).performClick();
        // Done once the screen has checked the order at least once after the tap.
        waitFor(() -> orderChecks.get() > checks);
        // Runs what the check posted to the main thread before the assertions.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(startedResult());
        assertFalse(pay.isFinishing());
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void weChatPaymentResultIsCheckedAndShown() throws Exception {
        // Sets o1002's status to "0" first, as order_check.json stays in memory across tests and
        // flavors; the just-opened screen must not start the result screen.
        wechatNotice("o1002", "0");
        ActivityController<? extends Activity> pay = payScreen("o1002");
        assertFalse(startedResult());
        // The notice sets status "1" before WeChat's answer arrives, so the check that follows the
        // answer finds it.
        wechatNotice("o1002", "1");
        PayResp resp = new PayResp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.prepayId = "wx20261218";
        Bundle message = new Bundle();
        // The SDK's own toBundle serializes the ERR_OK answer the way WeChat would send it.
        resp.toBundle(message);
        // The answer reaches the already open pay screen through onNewIntent, not a new instance.
        pay.newIntent(fromWeChat("WXPayEntryActivity", message));
        waitFor(this::startedResult);
        // Cleared so the checks below count only starts after returning from the result screen.
        started.clear();
        int checks = orderChecks.get();
        pay.pause().stop().restart().start().resume(); // 完成 on the result screen: the pay screen stays
        int[] polls = {0};
        // 51 rounds, about 1 s of main-looper time, give the returned screen time to check the
        // order or open the result again; neither may happen.
        waitFor(() -> ++polls[0] > 50);
        assertEquals(checks, orderChecks.get());
        assertFalse(startedResult());
        // Puts o1002 back to "0" so the change does not carry into later runs.
        wechatNotice("o1002", "0");
    }

    @Test
    public void screenOpenedByWeChatClosesWithoutUnbinding() throws Exception {
        Bundle message = new Bundle();
        new PayResp().toBundle(message);
        // The screen is created straight from WeChat's intent, with no orderID extra.
        ActivityController<? extends Activity> answer =
                Robolectric.buildActivity(screen("WXPayEntryActivity"), fromWeChat("WXPayEntryActivity", message)).setup();
        assertTrue(shadowOf(app).getBoundServiceConnections().isEmpty()); // no order, so no count-down was bound
        answer.destroy();
        assertTrue(shadowOf(app).getUnboundServiceConnections().isEmpty()); // the system throws for an unbound one
    }

    @Test
    public void singleProductIsConfirmedAndPaidWithAlipay() throws Exception {
        Activity productPage = Robolectric.buildActivity(Activity.class).setup().get();
        // launch is static on each flavor's class, so it is reached by reflection: no target, the
        // plain activity as context, 0 and product c3002.
        screen("WXPayEntryActivity2").getMethod("launch", Context.class, int.class, String.class).invoke(null, productPage, 0, "c3002");
        Intent intent = shadowOf(app).getNextStartedActivity();
        // Every copy's launch names the active copy's class (bbmg); each copy's own screen takes the same intent.
        assertEquals("com.zalvodex.guorentong.bbmg.wxapi.WXPayEntryActivity2", intent.getComponent().getClassName());
        // Retargets the intent to this flavor's screen, keeping launch's extras.
        intent.setClass(app, screen("WXPayEntryActivity2"));
        Activity confirm = Robolectric.buildActivity(screen("WXPayEntryActivity2"), intent).setup().get();
        TextView name = confirm.findViewById(R.id.tv_name);
        waitFor(() -> "班主任工作专题".equals(name.getText().toString()));
        int checks = orderChecks.get();
        confirm.findViewById(R.id.rl_ali_pay).performClick();
        Thread.sleep(700); // submit ignores a tap within 600 ms of the last one (ClickUtils.isFastClick), of any screen
        confirm.findViewById(R.id.tv_submit_pay).performClick();
        // As with the order, done once a check follows the submit; no result screen may start.
        waitFor(() -> orderChecks.get() > checks);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(startedResult());
    }

    @Test
    public void webPaymentPageOpens() throws Exception {
        Intent intent = new Intent(app, screen("OtherPayActivity"))
                .putExtra("url", "https://pay.example/cashier?orderId=o1001").putExtra("title", "支付");
        Activity page = Robolectric.buildActivity(screen("OtherPayActivity"), intent).setup().get();
        WebView web = page.findViewById(R.id.webview);
        assertEquals("https://pay.example/cashier?orderId=o1001", shadowOf(web).getLastLoadedUrl());
        assertEquals("支付", ((TextView) page.findViewById(R.id.baseTitleTv)).getText().toString());
        // a payment app's own link, as older Android versions hand it over, opens that app
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "alipays://platformapi/startapp"));
        // The payment link is handed on as the data of an intent started from the page.
        assertEquals("alipays", shadowOf(page).getNextStartedActivity().getData().getScheme());
    }
}
