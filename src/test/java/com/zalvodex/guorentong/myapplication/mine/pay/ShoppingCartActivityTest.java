package com.zalvodex.guorentong.myapplication.mine.pay;

import static com.zalvodex.guorentong.myapplication.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.widget.recyclerview.SwipeRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The cart: groups per seller with their totals; deleting a product takes it off the server's cart and the list. */
@RunWith(RobolectricTestRunner.class)
public class ShoppingCartActivityTest {
    private static View layout(RecyclerView rv, int position) {
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 3000);
        return rv.getLayoutManager().findViewByPosition(position);
    }

    @Test
    public void listsTheCartAndDeletesAProduct() throws Exception {
        backend.BackendStandIn.start();
        ShoppingCartActivity a = Robolectric.buildActivity(ShoppingCartActivity.class).setup().get();
        SwipeRecyclerView srv = a.findViewById(R.id.srvShoppingCart);
        ShoppingCartListAdapter adapter = (ShoppingCartListAdapter) srv.getAdapter();
        waitFor(() -> adapter.getDataCount() == 2);
        View seller = layout(srv.getRecyclerView(), 0);
        assertEquals("示范中学", ((TextView) seller.findViewById(R.id.tvOrgName)).getText().toString());
        assertEquals("去结算(0)", ((TextView) seller.findViewById(R.id.tvSettle)).getText().toString());

        RecyclerView products = seller.findViewById(R.id.rvCommodity);
        layout(products, 0).findViewById(com.zalvodex.guorentong.bbmg.R.id.tvCommodityDelete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        waitFor(() -> adapter.getDatas().get(0).getProducts().size() == 1);
        assertEquals("c3003", adapter.getDatas().get(0).getProducts().get(0).getDataId());
        assertEquals(1, backend.BackendStandIn.data("shopping_cart.json").getAsJsonArray("data")
                .get(0).getAsJsonObject().getAsJsonArray("products").size());
    }
}
