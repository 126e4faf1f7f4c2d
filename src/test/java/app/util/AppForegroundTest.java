/*
 * Checks that stopping the only started screen makes the app toast its name followed by the
 * background notice. The test first makes the activity manager report the app's process as cached,
 * through the ActivityManager shadow. Only then is the screen paused and stopped.
 */
package app.util;

import static com.zalvodex.guorentong.myapplication.TestSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;

import com.zalvodex.guorentong.myapplication.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

/** Leaving the app (its last screen stopped, the host reports it in the background) is told with a toast. */
@RunWith(RobolectricTestRunner.class)
public class AppForegroundTest {
    @Test
    public void theLastScreenStoppedTellsTheAppWentToTheBackground() throws Exception {
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        Context app = screen.get().getApplication();
        // The process entry carries the app's own package name, so a lookup by package finds it.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), 1, null);
        // IMPORTANCE_CACHED is a background level, and it is set before the stop so that it is
        // what the stop reads.
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
        screen.pause().stop();
        // The expected text is built from the app_name resource, so the test still holds if that
        // name changes.
        String told = app.getString(R.string.app_name) + "已进入后台运行";
        waitFor(() -> told.equals(ShadowToast.getTextOfLatestToast()));
    }
}
