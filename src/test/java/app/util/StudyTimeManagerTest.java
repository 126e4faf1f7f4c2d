/*
 * Exercises study time keeping on a live page opened with timing parameters. One tick of the page
 * must add a minute to the live's count in the backend's study progress data. A video progress
 * check must both post an event and store the play position. A tick under an unknown token must
 * show the invalid-login dialog and clear the token. The test registers itself on EventBus only
 * around the progress upload, so that it catches the posted event.
 */
package app.util;

import static com.zalvodex.guorentong.myapplication.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.EventMessage;
import com.zalvodex.guorentong.myapplication.bean.LiveTimingParamBean;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.bean.VideoProgressChangeBean;
import com.zalvodex.guorentong.myapplication.project.LiveActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Study time keeping on a timed live page: the minute tick, the video progress upload, an expired login. */
@RunWith(RobolectricTestRunner.class)
public class StudyTimeManagerTest {
    private LiveActivity page;
    /**
     * Filled in by onEvent when the progress event arrives; the test waits until it is non-null.
     */
    private VideoProgressChangeBean uploaded;

    @Subscribe
    public void onEvent(EventMessage<VideoProgressChangeBean> message) {
        // Only events of type 15 are kept; any other event posted while the test is registered
        // leaves the field unchanged.
        if (message.getEventType() == 15) uploaded = message.getData();
    }

    @Before
    public void openTimedLivePage() {
        backend.BackendStandIn.start();
        // each test has its own application: the app-wide singletons must not keep the last test's
        app.api.ApiClientManager.sInstance = null;
        // Cleared so the manager is built again for this test's application instead of keeping the
        // previous test's one.
        StudyTimeManager.instance = null;
        Intent intent = new Intent().putExtra("liveTag", 69)
                .putExtra("livingTimingParam", new LiveTimingParamBean("3001", "s1", "2", null, 0));
        page = Robolectric.buildActivity(LiveActivity.class, intent).setup().get();
    }

    /**
     * Reads the backend's current study progress data on each call, so the polls see updates made
     * by uploads.
     */
    private JsonObject kept() {
        return backend.BackendStandIn.data("study_progress.json");
    }

    @Test
    public void eachMinuteIsCountedAndVideoProgressIsSaved() throws Exception {
        User.getInstance().storeUserToken(page, "token-student01");
        // Read before the tick, so the wait can expect exactly one more minute.
        int before = kept().getAsJsonObject("timing").get("3001").getAsInt();
        page.onTimeKeep();
        waitFor(() -> kept().getAsJsonObject("timing").get("3001").getAsInt() == before + 1);

        EventBus.getDefault().register(this);
        // The call must both post the progress event and store the position; the wait and the
        // assertions below check each of the two.
        page.timeKeeper.checkAndUploadVideoProgress(page, 0, 300, 5, "3001", 60, 900, false, -1, false, -1, -1);
        waitFor(() -> uploaded != null);
        EventBus.getDefault().unregister(this);
        assertEquals(0.5, uploaded.getProgress(), 0);
        assertEquals("300", kept().getAsJsonObject("progress").getAsJsonObject("900").get("playProgress").getAsString());
    }

    @Test
    public void anExpiredLoginStopsTheClockAndAsksToLogInAgain() throws Exception {
        // The backend does not know this token, so the tick's request meets an invalid login.
        User.getInstance().storeUserToken(page, "token-unknown");
        page.onTimeKeep();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(page.getString(R.string.my_login_invalid),
                ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        // The token is already empty while the dialog shows, before any button is pressed.
        assertEquals("", User.getInstance().getUserToken(page));
    }
}
