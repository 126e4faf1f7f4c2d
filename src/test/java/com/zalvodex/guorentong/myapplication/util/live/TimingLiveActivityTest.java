/*
 * Stores a token the backend treats as revoked, builds TimingLiveActivity, and fires its minute
 * tick by hand instead of waiting for the timer. The session check started by that tick answers
 * asynchronously, so the test waits until the relogin dialog is showing with its button inflated,
 * then reads its title and accepts it.
 */
package com.zalvodex.guorentong.myapplication.util.live;

import static com.zalvodex.guorentong.myapplication.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The timed live room checks the session each minute: a token the backend no longer knows ends it. */
@RunWith(RobolectricTestRunner.class)
public class TimingLiveActivityTest {

    @Test
    public void anInvalidSessionAsksForANewLogin() throws Exception {
        backend.BackendStandIn.start();
        User.getInstance().storeUserToken(RuntimeEnvironment.getApplication(), "token-revoked");
        TimingLiveActivity room = Robolectric.buildActivity(TimingLiveActivity.class).setup().get();
        room.onTimeKeep(); // the minute timer's tick
        // The dialog must be showing and have its positive button; a dialog left over from
        // earlier, or one not yet laid out, would fail the lookups below.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton) != null);
        Dialog relogin = ShadowDialog.getLatestDialog();
        assertEquals(room.getString(R.string.my_login_invalid), ((TextView) relogin.findViewById(R.id.title)).getText().toString());
        // Accepting closes the room and clears the stored token, which then reads back as an empty
        // string.
        relogin.findViewById(R.id.positiveButton).performClick();
        assertTrue(room.isFinishing());
        assertEquals("", User.getInstance().getUserToken(room));
    }
}
