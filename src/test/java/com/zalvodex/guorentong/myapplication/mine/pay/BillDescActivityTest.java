/*
 * Opens BillDescActivity for an invoice id the way callers do, through Companion.start from a
 * plain host activity, then builds the started intent and waits for the title to fill. Two ids are
 * opened in turn, and the second must show its own price and state.
 */
package com.zalvodex.guorentong.myapplication.mine.pay;

import static com.zalvodex.guorentong.myapplication.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvodex.guorentong.myapplication.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** An invoice's details (each its own): the company's invoice data and the orders it covers. */
@RunWith(RobolectricTestRunner.class)
public class BillDescActivityTest {
    /**
     * start only records the intent on the host's shadow, so building from getNextStartedActivity
     * runs the screen with exactly the extras start put in. The title becoming non-empty is taken
     * as the sign the details have loaded, so callers read the other fields after this returns.
     */
    private static BillDescActivity open(String invoiceId) throws InterruptedException {
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        BillDescActivity.Companion.start(list, invoiceId);
        BillDescActivity bill = Robolectric.buildActivity(BillDescActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        TextView title = bill.findViewById(R.id.tvBillTitleValue);
        waitFor(() -> title.getText().length() > 0);
        return bill;
    }

    @Test
    public void eachInvoiceShowsItsOwnDetailsAndOrders() throws Exception {
        backend.BackendStandIn.start();
        BillDescActivity bill = open("inv-f2");
        assertEquals("示范中学", ((TextView) bill.findViewById(R.id.tvBillTitleValue)).getText().toString());
        assertEquals("￥30.00", ((TextView) bill.findViewById(R.id.tvBillPriceValue)).getText().toString());
        assertEquals("单位", ((TextView) bill.findViewById(R.id.tvCategoryValue)).getText().toString());
        assertEquals("91110000123456789X", ((TextView) bill.findViewById(R.id.tvTaxNumValue)).getText().toString());
        assertEquals("已开票", ((TextView) bill.findViewById(R.id.tvBillStateValue)).getText().toString());
        assertTrue(bill.findViewById(R.id.tvBankValue).getVisibility() == View.VISIBLE);
        // one order group with one order: header, order
        assertEquals(2, ((RecyclerView) bill.findViewById(R.id.rv)).getAdapter().getItemCount());

        // A second activity for another id must not show the first one's data: its price and state
        // differ from inv-f2's.
        BillDescActivity failed = open("inv-f1");
        assertEquals("￥99.00", ((TextView) failed.findViewById(R.id.tvBillPriceValue)).getText().toString());
        assertEquals("开票失败", ((TextView) failed.findViewById(R.id.tvBillStateValue)).getText().toString());
    }
}
