package com.zalvodex.guorentong.myapplication.mine.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvodex.guorentong.myapplication.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** An issued invoice's details: the company's invoice data and the orders it covers. */
@RunWith(RobolectricTestRunner.class)
public class BillDescActivityTest {
    @Test
    public void showsTheInvoiceAndItsOrders() throws Exception {
        backend.BackendStandIn.start();
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        BillDescActivity.Companion.start(list, "inv1");
        BillDescActivity bill = Robolectric.buildActivity(BillDescActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        TextView title = bill.findViewById(R.id.tvBillTitleValue);
        for (int i = 0; i < 500 && title.getText().length() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        assertEquals("示范中学", title.getText().toString());
        assertEquals("单位", ((TextView) bill.findViewById(R.id.tvCategoryValue)).getText().toString());
        assertEquals("91110000100000000X", ((TextView) bill.findViewById(R.id.tvTaxNumValue)).getText().toString());
        assertEquals("已开票", ((TextView) bill.findViewById(R.id.tvBillStateValue)).getText().toString());
        assertTrue(bill.findViewById(R.id.tvBankValue).getVisibility() == View.VISIBLE);
        // two order groups, one order each: header, order, header, order
        assertEquals(4, ((RecyclerView) bill.findViewById(R.id.rv)).getAdapter().getItemCount());
    }
}
