package app.meeting;

import static com.zalvodex.guorentong.myapplication.TestSupport.waitFor;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.huawei.cloudlink.openapi.HWMSdk;
import com.huawei.hwmsdk.enums.SDKERR;
import com.zalvodex.guorentong.myapplication.Appstart;
import com.zalvodex.guorentong.myapplication.MainActivity;
import com.zalvodex.guorentong.myapplication.MyApplication;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.project.facetoface.FaceProjectDiscussDetailH5Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import app.util.ActivityManagerUtil;
import app.util.WebLaunchUtils;

/**
 * Joining a cloud meeting (a page=hwmeeting link, or the class page's link): the backend's app-ID sign-in, the
 * meeting SDK started once, then its login, which the SDK stand-in (no meeting cloud here) answers with a network
 * error that the app shows.
 */
@RunWith(RobolectricTestRunner.class)
public class MeetingLinkTest {
    private Application app;
    /**
     * Built from the SDK's own error description, so the expected text follows any change in that
     * description.
     */
    private final String refused = "会议登录错误：" + SDKERR.SDK_NETWORK_ERROR.getDescription();

    @Before
    public void setUp() throws Exception {
        backend.BackendStandIn.start();
        app = RuntimeEnvironment.getApplication();
        // Resetting the static flag makes each test start with an uninitialized SDK, so
        // initialization has to run again.
        HWMSdk.isInited = false; // a new process
        // Activities tracked by an earlier test would otherwise stay in this static list.
        ActivityManagerUtil.activities.clear();
        // The private static singleton is cleared by reflection so that a link handled in an
        // earlier test does not carry over.
        Field links = WebLaunchUtils.class.getDeclaredField("instance");
        links.setAccessible(true);
        links.set(null, null);
        User.getInstance().storeSecretFlag(app, true);
        User.getInstance().storeUserToken(app, "token-student01");
    }

    @Test
    public void aMeetingLinkSignsInAndShowsTheMeetingServiceError() throws Exception {
        Appstart start = Robolectric.buildActivity(Appstart.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("haleyaction://launch?page=hwmeeting&confId=98765&pwd=4321"))).setup().get();
        // Appstart starts the next screen asynchronously, so the test waits for it before taking
        // the intent.
        waitFor(() -> shadowOf(start).peekNextStartedActivity() != null);
        // MainActivity is built with the intent that Appstart started, continuing the link's flow
        // there.
        Robolectric.buildActivity(MainActivity.class, shadowOf(start).getNextStartedActivity()).setup();
        waitFor(() -> refused.equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(((MyApplication) app).meetingSdkInitialized);
    }

    @Test
    public void theClassPagesMeetingLinkDoesTheSame() throws Exception {
        Activity course = Robolectric.buildActivity(Activity.class).setup().get();
        FaceProjectDiscussDetailH5Activity.Companion.start(course, "m1");
        FaceProjectDiscussDetailH5Activity page = Robolectric.buildActivity(FaceProjectDiscussDetailH5Activity.class,
                shadowOf(course).getNextStartedActivity()).setup().get();
        WebView web = page.findViewById(R.id.webMain);
        // Hands the page's WebViewClient the meeting link, as if the page had navigated to it.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "haleyaction://clickToMeeting?id=77001&pwd=1111");
        waitFor(() -> refused.equals(ShadowToast.getTextOfLatestToast()));
        // The flag shows that the SDK was initialized on this path as well.
        assertTrue(((MyApplication) app).meetingSdkInitialized);
    }
}
