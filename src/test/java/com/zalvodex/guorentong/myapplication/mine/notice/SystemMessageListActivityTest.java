/*
 * Opens the system message list against BackendStandIn, waits for its two messages, lays the list
 * out by hand, taps the second row, then checks the screen that starts and the read flags kept in
 * the backend's message data.
 */
package com.zalvodex.guorentong.myapplication.mine.notice;

import static com.zalvodex.guorentong.myapplication.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.mine.party.PartyFeeActivity;
import com.zalvodex.guorentong.myapplication.widget.recyclerview.SwipeRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** System messages: the page is listed; tapping a party-fee message marks it read (the others stay unread) and opens the dues. */
@RunWith(RobolectricTestRunner.class)
public class SystemMessageListActivityTest {
    /**
     * The backend starts before the activity is built, so the list it loads after setup has
     * something to answer it.
     */
    @Before
    public void startBackend() {
        backend.BackendStandIn.start();
    }

    @Test
    public void listsMessagesAndOpensPartyFeesFromTheirLink() throws Exception {
        SystemMessageListActivity a = Robolectric.buildActivity(SystemMessageListActivity.class).setup().get();
        SwipeRecyclerView srv = a.findViewById(R.id.srv);
        SystemMessageListAdapter adapter = (SystemMessageListAdapter) srv.getAdapter();
        waitFor(() -> adapter.getDataCount() == 2);
        RecyclerView rv = srv.getRecyclerView();
        // A RecyclerView only creates row views during layout, so without this measure and layout
        // getChildAt would return null.
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 2000);
        View second = rv.getChildAt(1);
        second.performClick();
        assertEquals(PartyFeeActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // Only the tapped message, at data index 1, falls to readFlag 0 while index 0 keeps 1, so
        // the read call marks one message and not the whole page.
        waitFor(() -> backend.BackendStandIn.data("system_message_list.json").getAsJsonArray("data")
                .get(1).getAsJsonObject().get("readFlag").getAsInt() == 0);
        assertEquals(1, backend.BackendStandIn.data("system_message_list.json").getAsJsonArray("data")
                .get(0).getAsJsonObject().get("readFlag").getAsInt());
    }
}
