/*
 * Feeds scan results into the main screen's activity result callback and checks where each kind of
 * link leads. The destinations are a studio page, the entry check's certification screen, a live's
 * detail, a live class entered with its password, a face-to-face course, or a refusal toast for
 * anything else. Each scan is checked against the next started activity before the following scan,
 * so the started intents are matched in the order of the scans.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hms.ml.scan.HmsScan;
import com.zalvodex.guorentong.myapplication.MainActivity;
import com.zalvodex.guorentong.myapplication.mine.account.CertificationActivity;
import com.zalvodex.guorentong.myapplication.project.facetoface.MyCourseDescActivity;
import com.zalvodex.guorentong.myapplication.studio.StudioDescH5Activity;
import com.zalvodex.guorentong.myapplication.util.live.JoinLiveEditActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A scanned QR code handed back to the main screen opens what it points to. */
@RunWith(RobolectricTestRunner.class)
public class ScanResultHandlerTest {
    @Test
    public void opensTheStudioTheEntryCheckALiveOrACourseAndRefusesOtherCodes() {
        backend.BackendStandIn.start();
        ScanResultHandler.setInstance(null); // the handler keeps the first screen's context; each test has its own
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        scanned(main, "https://m.example/p/mobile/commu/s1");
        Intent studio = shadowOf(main).getNextStartedActivity();
        assertEquals(StudioDescH5Activity.class.getName(), studio.getComponent().getClassName());
        assertEquals("s1", studio.getStringExtra("studioId"));

        // The query carries the entry-check type, and the certification screen is expected for it.
        // The ids in the query are not asserted here.
        scanned(main, "https://m.example/p/verify/entry_mode?type=qr_verify&orgId=o1&workId=w1&projectId=501");
        assertEquals(CertificationActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        scanned(main, "https://m.example/m/no-auth/live-detail/3001"); // a live's detail page
        // For the live detail only the id extra is checked, and it equals the last path segment.
        assertEquals("3001", shadowOf(main).getNextStartedActivity().getStringExtra("liveId"));
        scanned(main, "https://m.example/p/uc/command/502"); // a live class entered with its password
        Intent join = shadowOf(main).getNextStartedActivity();
        assertEquals(JoinLiveEditActivity.class.getName(), join.getComponent().getClassName());
        assertEquals("502", join.getStringExtra("courseId"));
        scanned(main, "https://m.example/m/face-2-face/detail/c7"); // a face-to-face course
        Intent course = shadowOf(main).getNextStartedActivity();
        assertEquals(MyCourseDescActivity.class.getName(), course.getComponent().getClassName());
        assertEquals("c7", course.getStringExtra("courseId"));

        // A link that matches none of the known paths is expected to start nothing and only show
        // the unrecognised-code toast.
        scanned(main, "https://m.example/some/other/page");
        assertEquals("二维码无法识别", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Wraps the text in a scan object under the extra key the main screen reads. It uses the same
     * request code and an OK result for every scan.
     */
    private static void scanned(MainActivity main, String text) {
        main.onActivityResult(273, Activity.RESULT_OK, new Intent().putExtra("scanResult", new HmsScan(text)));
    }
}
