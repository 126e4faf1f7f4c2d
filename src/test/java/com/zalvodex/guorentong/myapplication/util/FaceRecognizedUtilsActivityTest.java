/*
 * Feeds a scanned sign-in link through ScanResultHandler.handleVerifyEntry, builds the screen that
 * call starts, and checks both the toast shown and the status the backend keeps per workId in
 * face_checks.json. check makes the link and the face screen for one workId, and checked reads the
 * stored status for it. The backend must be started and the camera permission granted before the
 * first check, and the three cases run in order on the same backend data.
 */
package com.zalvodex.guorentong.myapplication.util;

import static com.zalvodex.guorentong.myapplication.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.net.Uri;

import com.google.gson.JsonElement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.util.ScanResultHandler;

/** A scanned sign-in entry runs the face check: token, camera, face stand-in, the result the backend keeps (face_checks.json). */
@RunWith(RobolectricTestRunner.class)
public class FaceRecognizedUtilsActivityTest {

    @Test
    public void aPassingFaceIsToldAndKeptAFailingOneOrAnUnknownEntryIsTold() throws Exception {
        backend.BackendStandIn.start();
        // Granted once for the whole test, before any face screen is built, because the screen
        // uses the camera.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // The screen stays until the result reaches it, then closes.
        Activity screen = check("w701");
        waitFor(() -> "人脸识别成功".equals(ShadowToast.getTextOfLatestToast()) || screen.isFinishing());
        assertEquals("人脸识别成功", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
        // A pass stores 1 for w701, a failure stores 2 for w702 below, and a workId never checked
        // reads 0.
        assertEquals(1, checked("w701"));

        check("w702");
        waitFor(() -> checked("w702") == 2);
        assertEquals("认证不通过", ShadowToast.getTextOfLatestToast());

        check("w799");
        waitFor(() -> "未找到考试信息".equals(ShadowToast.getTextOfLatestToast()));
    }

    private static Activity check(String workId) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        new ScanResultHandler(host).handleVerifyEntry(Uri.parse(
                "https://m.example/" + ScanResultHandler.ENTRY_MODE_PATH + "?type=qr_ld_sign&source=1&orgId=o1&projectId=p1&workId=" + workId));
        // The handler only starts an intent on the host; building the face screen from that
        // recorded intent is what actually runs the check.
        return Robolectric.buildActivity(FaceRecognizedUtilsActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
    }

    private static int checked(String workId) {
        JsonElement status = backend.BackendStandIn.data("face_checks.json").getAsJsonObject("checked").get(workId);
        // A workId missing from the checked object counts as 0, so the wait below can tell "not
        // yet checked" from a result.
        return status == null ? 0 : status.getAsInt();
    }
}
