/*
 * Drives the cart screen under Robolectric against the backend that BackendStandIn.start() brings
 * up, and checks both what the screens show and what the backend's stored JSON holds afterwards.
 * Each test builds ShoppingCartActivity and waits for its two seller groups to load. It then lays
 * out the nested RecyclerViews through layout() to reach row views and click them. Robolectric
 * only records started activities, so each one is built by hand from its recorded intent. The
 * second test also registers the count-down service binder before the pay screen is built.
 */
package com.zalvodex.guorentong.myapplication.mine.pay;

import static com.zalvodex.guorentong.myapplication.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.openLesson.OpenCourseDescActivity;
import com.zalvodex.guorentong.myapplication.project.examination.CountDownTimerService;
import com.zalvodex.guorentong.myapplication.widget.recyclerview.SwipeRecyclerView;
import com.zalvodex.guorentong.myapplication.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The cart: groups per seller with their totals; deleting a product (or clearing those off sale) takes it off the server's cart and the list;
 * a course opens its page; settling a seller's selection makes an unpaid order of it and opens its payment.
 */
@RunWith(RobolectricTestRunner.class)
public class ShoppingCartActivityTest {
    /**
     * Lays the list out so its layout manager creates row views; without this, findViewByPosition
     * finds nothing. Measuring with 0, 0 passes an unspecified spec, and positions that fall
     * outside the 1000 by 3000 pixel box come back null.
     */
    private static View layout(RecyclerView rv, int position) {
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 3000);
        return rv.getLayoutManager().findViewByPosition(position);
    }

    @Test
    public void listsTheCartDeletesAProductAndClearsThoseOffSale() throws Exception {
        backend.BackendStandIn.start();
        ShoppingCartActivity a = Robolectric.buildActivity(ShoppingCartActivity.class).setup().get();
        SwipeRecyclerView srv = a.findViewById(R.id.srvShoppingCart);
        ShoppingCartListAdapter adapter = (ShoppingCartListAdapter) srv.getAdapter();
        // The cart loads asynchronously; shopping_cart.json is expected to give two seller groups.
        waitFor(() -> adapter.getDataCount() == 2);
        View seller = layout(srv.getRecyclerView(), 0);
        assertEquals("示范中学", ((TextView) seller.findViewById(R.id.tvOrgName)).getText().toString());
        // No product is selected yet, so the settle button counts 0.
        assertEquals("去结算(0)", ((TextView) seller.findViewById(R.id.tvSettle)).getText().toString());

        RecyclerView products = seller.findViewById(R.id.rvCommodity);
        // The delete control's id comes from the bbmg module's R class; tapping it asks for
        // confirmation first.
        layout(products, 0).findViewById(com.zalvodex.guorentong.bbmg.R.id.tvCommodityDelete).performClick();
        // Confirming is what sends the deletion, and the wait below covers the round trip.
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        // The first group is left with one product, 606.
        waitFor(() -> adapter.getDatas().get(0).getProducts().size() == 1);
        assertEquals("606", adapter.getDatas().get(0).getProducts().get(0).getDataId());
        app.util.ClickUtils.lastClickTime = 0;
        layout(products, 0).performClick(); // a project opens its page
        com.zalvodex.guorentong.myapplication.openProject.ProjectDetailH5Activity project = Robolectric.buildActivity(
                com.zalvodex.guorentong.myapplication.openProject.ProjectDetailH5Activity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        // Non-empty enroll text shows that the project page has finished loading.
        waitFor(() -> ((TextView) project.findViewById(R.id.tv_enroll)).getText().length() > 0);
        // The backend's stored cart has also lost the deleted product, leaving one in its first
        // group.
        assertEquals(1, backend.BackendStandIn.data("shopping_cart.json").getAsJsonArray("data")
                .get(0).getAsJsonObject().getAsJsonArray("products").size());

        // Clearing off-sale products is an action of the whole group, not of one row.
        layout(srv.getRecyclerView(), 0).findViewById(com.zalvodex.guorentong.bbmg.R.id.tvClearInvalid).performClick(); // 606 is off sale
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        // With 606 gone the group is empty and leaves the list, so the adapter goes from two
        // groups to one.
        waitFor(() -> adapter.getDataCount() == 1); // the seller had nothing else
        // The backend keeps the group, but its products array is now empty.
        assertEquals(0, backend.BackendStandIn.data("shopping_cart.json").getAsJsonArray("data")
                .get(0).getAsJsonObject().getAsJsonArray("products").size());
    }

    @Test
    public void settlesASellersSelectionIntoAnUnpaidOrder() throws Exception {
        backend.BackendStandIn.start();
        ShoppingCartActivity a = Robolectric.buildActivity(ShoppingCartActivity.class).setup().get();
        SwipeRecyclerView srv = a.findViewById(R.id.srvShoppingCart);
        ShoppingCartListAdapter adapter = (ShoppingCartListAdapter) srv.getAdapter();
        waitFor(() -> adapter.getDataCount() == 2);
        // Position 1 is the second seller, whose first product is a course.
        RecyclerView products = layout(srv.getRecyclerView(), 1).findViewById(R.id.rvCommodity);
        layout(products, 0).performClick(); // a course opens its page
        Intent course = shadowOf(a).getNextStartedActivity();
        assertEquals(OpenCourseDescActivity.class.getName(), course.getComponent().getClassName());
        // The course page is chosen by the courseId extra, here 303.
        assertEquals("303", course.getStringExtra("courseId"));
        // Selecting the product rebinds the group row, so the row is laid out again before its new
        // settle count is read.
        layout(products, 0).findViewById(com.zalvodex.guorentong.bbmg.R.id.flSelect).performClick();
        TextView settle = layout(srv.getRecyclerView(), 1).findViewById(R.id.tvSettle);
        assertEquals("去结算(1)", settle.getText().toString());
        settle.performClick();
        // Creating the order is asynchronous. peek waits without consuming the intent, which
        // getNextStartedActivity then takes.
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent pay = shadowOf(a).getNextStartedActivity();
        assertEquals(WXPayEntryActivity.class.getName(), pay.getComponent().getClassName());
        com.google.gson.JsonArray orders = backend.BackendStandIn.data("order_mem_list.json").getAsJsonArray("data");
        // The new order is appended, so it is the array's last element.
        com.google.gson.JsonObject order = orders.get(orders.size() - 1).getAsJsonObject();
        assertEquals(order.get("id").getAsString(), pay.getStringExtra("orderID"));
        // the system's part in binding the pay screen's count-down service (an unpaid order's 15 minutes)
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        // 900_000 ms is 15 × 60 × 1000, the fifteen minutes an unpaid order is given.
        Intent bind = new Intent(app, CountDownTimerService.class).putExtra("totalMillSec", 900_000L);
        // Robolectric binds no real services. This makes a bindService call for this component
        // receive the binder of a service built with the same intent.
        shadowOf(app).setComponentNameAndServiceForBindService(new android.content.ComponentName(app, CountDownTimerService.class),
                Robolectric.buildService(CountDownTimerService.class, bind).create().get().onBind(bind));
        WXPayEntryActivity payScreen = Robolectric.buildActivity(WXPayEntryActivity.class, pay).setup().get(); // the new order's pay screen
        // The pay screen loads the order by its orderID extra and shows its orderNo after the 订单号：
        // prefix.
        waitFor(() -> ("订单号：" + order.get("orderNo").getAsString()).equals(((TextView) payScreen.findViewById(R.id.tvOrderId)).getText().toString()));
        // tradeStatus 0 marks the new order as unpaid, and its first line is course 303.
        assertEquals(0, order.get("tradeStatus").getAsInt());
        assertEquals("303", order.getAsJsonArray("orderList").get(0).getAsJsonObject().get("dataId").getAsString());
        // Settling has taken the course out of the second group on the backend.
        assertEquals(0, backend.BackendStandIn.data("shopping_cart.json").getAsJsonArray("data")
                .get(1).getAsJsonObject().getAsJsonArray("products").size());
    }
}
