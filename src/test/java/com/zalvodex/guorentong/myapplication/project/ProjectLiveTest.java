/*
 * Drives a project's two live-class screens through their own launch helpers, with the backend
 * started and project 101 and class 201 stored before each test. The replay test reads the count
 * kept under "801" in the timing object of study_progress.json, fires one timer tick on the page,
 * and waits for that count to grow by exactly one. The live-room test signs in with a revoked
 * token, so the tick ends in the login-invalid dialog, and its positive button must finish the
 * room.
 */
package com.zalvodex.guorentong.myapplication.project;

import static com.zalvodex.guorentong.myapplication.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.User;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** A project live class, opened as its class page opens it: the replay page keeps study time; the live room ends on an expired login. */
@RunWith(RobolectricTestRunner.class)
public class ProjectLiveTest {
    private Activity host;
    private Context context;

    @Before
    public void start() {
        // Clearing these static instances keeps a client or timer built in an earlier test, under
        // another token, from carrying over.
        app.api.ApiClientManager.sInstance = null;
        app.util.StudyTimeManager.instance = null;
        app.util.TimeKeeper.instance = null;
        backend.BackendStandIn.start();
        context = RuntimeEnvironment.getApplication();
        User.getInstance().storeProject(context, 101, 201);
        // A bare host activity only serves as the launcher, so shadowOf(host) can hand back the
        // exact intent each screen's helper builds.
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void aReplayKeepsStudyTime() throws Exception {
        User.getInstance().storeUserToken(context, "token-student01");
        LiveActivity.launch(host, "http://video.example/l1/r1.m3u8", "801", "12", 56, 69); // project live 801's replay
        // Building the page from the captured intent gives it the same extras a real launch would.
        LiveActivity page = Robolectric.buildActivity(LiveActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        assertEquals("http://video.example/l1/r1.m3u8", shadowOf((WebView) page.findViewById(R.id.mwv)).getLastLoadedUrl());
        JsonObject timing = backend.BackendStandIn.data("study_progress.json").getAsJsonObject("timing");
        // The key may be missing before any time is recorded, so the baseline falls back to 0;
        // from 0, the wait below needs the value 1.
        int minutes = timing.has("801") ? timing.get("801").getAsInt() : 0;
        page.onTimeKeep(); // the minute timer's tick
        waitFor(() -> timing.has("801") && timing.get("801").getAsInt() == minutes + 1);
    }

    @Test
    public void theLiveRoomEndsOnAnExpiredLogin() throws Exception {
        // The revoked token is what makes the tick's request fail and raise the re-login dialog.
        User.getInstance().storeUserToken(context, "token-revoked");
        NewLiveActivity.Companion.start(host, "live.example", "801", "pass", "801", "101", "1", "12", 1, 10001L);
        NewLiveActivity room = Robolectric.buildActivity(NewLiveActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        room.onTimeKeep(); // the minute timer's tick
        // Requiring a positiveButton ends the wait only on a dialog with that layout, not on
        // whatever other dialog was shown last.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton) != null);
        Dialog relogin = ShadowDialog.getLatestDialog();
        assertEquals(room.getString(R.string.my_login_invalid), ((TextView) relogin.findViewById(R.id.title)).getText().toString());
        relogin.findViewById(R.id.positiveButton).performClick();
        assertTrue(room.isFinishing());
    }
}
