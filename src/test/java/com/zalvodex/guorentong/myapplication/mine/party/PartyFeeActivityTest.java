package com.zalvodex.guorentong.myapplication.mine.party;

import static com.zalvodex.guorentong.myapplication.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import androidx.viewpager.widget.ViewPager;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.widget.recyclerview.SwipeRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Party fees: the "to pay" page lists the year's unpaid months. */
@RunWith(RobolectricTestRunner.class)
public class PartyFeeActivityTest {
    @Before
    public void startBackend() {
        backend.BackendStandIn.start();
    }

    @Test
    public void listsTheMonthsToPay() throws Exception {
        PartyFeeActivity a = Robolectric.buildActivity(PartyFeeActivity.class).setup().get();
        ViewPager pager = a.findViewById(R.id.vpPartyFeeList);
        assertEquals(3, pager.getAdapter().getCount());
        PartyFeeListFragment first = (PartyFeeListFragment) ((PartyFeeListVpAdapter) pager.getAdapter()).getItem(0);
        waitFor(() -> first.getView() != null
                && ((SwipeRecyclerView) first.requireView().findViewById(R.id.srvPartyFee)).getAdapter().getItemCount() == 2);
        PartyFeeListAdapter adapter = (PartyFeeListAdapter) ((SwipeRecyclerView) first.requireView().findViewById(R.id.srvPartyFee)).getAdapter();
        assertEquals("2026-02", adapter.getDatas().get(1).getDuePayMonth());
    }
}
