package app.meeting;

import static com.zalvodex.guorentong.myapplication.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.huawei.cloudlink.openapi.HWMSdk;
import com.huawei.cloudlink.openapi.api.impl.CloudLinkOpenApiImpl;
import com.huawei.cloudlink.openapi.api.param.PasswordJoinConfParam;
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
import backend.BackendStandIn;

/** A cloud-meeting link (page=hwmeeting, or the class page's): the backend's app-ID sign-in, the meeting SDK started once, the meeting joined. */
@RunWith(RobolectricTestRunner.class)
public class MeetingLinkTest {
    private static final String LINK = "haleyaction://launch?page=hwmeeting&pwd=4321&confId=";
    private Application app;

    @Before
    public void setUp() throws Exception {
        BackendStandIn.start();
        app = RuntimeEnvironment.getApplication();
        HWMSdk.isInited = false; // a new process
        ActivityManagerUtil.activities.clear();
        Field links = WebLaunchUtils.class.getDeclaredField("instance");
        links.setAccessible(true);
        links.set(null, null);
        User.getInstance().storeSecretFlag(app, true);
        User.getInstance().storeUserToken(app, "token-student01");
    }

    private PasswordJoinConfParam joined() {
        return ((CloudLinkOpenApiImpl) HWMSdk.getOpenApi(app)).getJoined();
    }

    private Appstart open(String link) {
        return Robolectric.buildActivity(Appstart.class, new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get();
    }

    @Test
    public void aLinkJoinsTheMeetingAndALinkToAnotherLeavesAndJoinsThatOne() throws Exception {
        Appstart start = open(LINK + "98765");
        waitFor(() -> shadowOf(start).peekNextStartedActivity() != null);
        Robolectric.buildActivity(MainActivity.class, shadowOf(start).getNextStartedActivity()).setup();
        waitFor(() -> joined() != null);
        assertEquals("加入会议成功", ShadowToast.getTextOfLatestToast());
        assertTrue(((MyApplication) app).meetingSdkInitialized);
        assertEquals("98765", joined().getConfId());
        assertEquals("4321", joined().getPassword());
        assertEquals("student01", joined().getNickname());
        assertFalse(joined().isCameraOn() || joined().isMicOn());

        open(LINK + "55501"); // handed to the running main screen
        waitFor(() -> "55501".equals(joined().getConfId()));
    }

    @Test
    public void anExpiredSignInIsRefusedAndNoMeetingJoined() throws Exception {
        BackendStandIn.data("hw_meeting.json").addProperty("validSeconds", -60);
        try {
            ((MyApplication) app).uri = Uri.parse(LINK + "98765");
            Robolectric.buildActivity(MainActivity.class).setup();
            String refused = "会议登录错误：" + SDKERR.SDK_LOGIN_AUTH_FAILED.getDescription();
            waitFor(() -> refused.equals(ShadowToast.getTextOfLatestToast()));
            assertNull(joined());
        } finally {
            BackendStandIn.data("hw_meeting.json").addProperty("validSeconds", 600);
        }
    }

    @Test
    public void theClassPagesMeetingLinkJoinsItsMeeting() throws Exception {
        Activity course = Robolectric.buildActivity(Activity.class).setup().get();
        FaceProjectDiscussDetailH5Activity.Companion.start(course, "m1");
        FaceProjectDiscussDetailH5Activity page = Robolectric.buildActivity(FaceProjectDiscussDetailH5Activity.class,
                shadowOf(course).getNextStartedActivity()).setup().get();
        WebView web = page.findViewById(R.id.webMain);
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "haleyaction://clickToMeeting?id=77001&pwd=1111");
        waitFor(() -> joined() != null);
        assertEquals("77001", joined().getConfId());
        assertEquals("1111", joined().getPassword());
    }
}
