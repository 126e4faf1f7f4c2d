/*
 * Tests real-name certification against BackendStandIn. The first test grants the camera
 * permission and opens CertificationActivity through its companion start method from a plain host
 * activity. There a 14-digit ID number is refused on the client, and an 18-digit one with a name
 * certifies the student, checked through attestState in the backend's memInfoVo. The second test
 * shows the certification bottom sheet in a bare AppCompatActivity and checks that its confirm
 * text starts CertificationActivity.
 */
package com.zalvodex.guorentong.myapplication.mine.account;

import static com.zalvodex.guorentong.myapplication.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.widget.EditText;

import com.zalvodex.guorentong.myapplication.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.BackendStandIn;

/** Real-name check with the face check: a malformed ID number is refused; name, ID and face certify the student. */
@RunWith(RobolectricTestRunner.class)
public class CertificationActivityTest {

    @Test
    public void certifiesWithNameIdAndFace() throws Exception {
        BackendStandIn.start();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // start launches from host, so the Intent it built, extras included, is taken from host's
        // shadow to build the screen.
        CertificationActivity.Companion.start(host, 1, "o1", "w1", "p1", 2); // as a project asks for it
        CertificationActivity a = Robolectric.buildActivity(CertificationActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        ((EditText) a.findViewById(R.id.etUsername)).setText("王小明");
        ((EditText) a.findViewById(R.id.etIDnum)).setText("11010119900307");
        Thread.sleep(900); // taps closer than 800 ms apart are dropped
        a.findViewById(R.id.btnConfirm).performClick();
        // The format check runs before any request, so the toast is asserted at once rather than
        // awaited.
        assertEquals("身份证号格式错误", ShadowToast.getTextOfLatestToast());

        ((EditText) a.findViewById(R.id.etIDnum)).setText("110101199003071233");
        Thread.sleep(900);
        a.findViewById(R.id.btnConfirm).performClick();
        // Certification is sent to the backend; the screen finishes when it passes, and the
        // success toast is asserted after that.
        waitFor(a::isFinishing);
        assertEquals("认证通过", ShadowToast.getTextOfLatestToast());
        assertEquals(1, BackendStandIn.data("mem_info.json").getAsJsonObject("data")
                .getAsJsonObject("memInfoVo").get("attestState").getAsInt());
    }
    @Test
    public void theGoToCertificationSheetOpensTheCheck() {
        androidx.appcompat.app.AppCompatActivity host = Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity.class).setup().get();
        com.zalvodex.guorentong.myapplication.mine.CertificationBottomSheetDialogFragment sheet =
                com.zalvodex.guorentong.myapplication.mine.CertificationBottomSheetDialogFragment.newInstance(); // no screen shows it yet
        sheet.show(host.getSupportFragmentManager(), "certification");
        // show commits its fragment transaction asynchronously; idling the main looper attaches
        // the sheet and creates gotItTextView before it is tapped.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        sheet.gotItTextView.performClick();
        assertEquals(CertificationActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }
}
