/*
 * Checks the launch link the application holds until the main screen starts. A complete live link
 * makes the main screen open the player. A link that lacks some of those fields shows a parameter
 * error toast instead.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;

import com.zalvodex.guorentong.myapplication.MainActivity;
import com.zalvodex.guorentong.myapplication.MyApplication;
import com.zalvodex.guorentong.myapplication.util.live.PlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** An external link to a live class, kept by the application until the main screen starts. */
@RunWith(RobolectricTestRunner.class)
public class WebLaunchUtilsTest {
    /**
     * Stores the link on the application before building a new main screen, which reads it during
     * setup.
     */
    private MainActivity startWith(String link) {
        ((MyApplication) RuntimeEnvironment.getApplication()).uri = Uri.parse(link);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void aLiveLinkOpensThePlayerAndAnIncompleteOneIsRefused() {
        backend.BackendStandIn.start();
        MainActivity main = startWith("grtapp://launch?page=livepage&nickname=student01&roomnum=88001&pwd=1234"
                + "&domain=live.example&liveServiceType=1&liveUserId=10001&platformRange=1&liveType=2");
        assertEquals(PlayerActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // This link lacks the password, user id, platform range and live type that the first link
        // carries.
        startWith("grtapp://launch?page=livepage&nickname=student01&roomnum=88001&domain=live.example&liveServiceType=1");
        assertEquals("参数异常", ShadowToast.getTextOfLatestToast());
    }
}
