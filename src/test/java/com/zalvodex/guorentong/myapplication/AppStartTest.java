/*
 * Tests the start of the program through its launcher and main screen. A first launch shows the
 * consent dialog: its policy link opens a web page, and accepting stores the consent flag and
 * starts the main screen on its home tab. A launch with consent and a token refreshes the stored
 * profile. The study and mine tabs start the login screen until a token exists. A view link given
 * to the launcher reaches the player through a main screen already running. Two back presses leave
 * the app. The helpers poll the next started intent and fragment visibility by tag.
 */
package com.zalvodex.guorentong.myapplication;

import static com.zalvodex.guorentong.myapplication.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.util.live.PlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.util.StringUtils;

/** The program's start: launcher, consent (its policy link), main screen with its tabs, a link into the running app, leaving with double back. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    private Context app;

    @Before
    public void setUp() {
        backend.BackendStandIn.start();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Peeks rather than takes, so the intent stays queued for the test to build the main screen
     * from.
     */
    private static boolean startedMain(Activity from) {
        Intent next = shadowOf(from).peekNextStartedActivity();
        return next != null && MainActivity.class.getName().equals(next.getComponent().getClassName());
    }

    /**
     * A tab counts as shown when its fragment was added under the tag and is not hidden.
     */
    private static boolean shown(MainActivity main, String tag) {
        Fragment f = main.getSupportFragmentManager().findFragmentByTag(tag);
        return f != null && !f.isHidden();
    }

    @Test
    public void firstLaunchAskForConsentThenOpensTheHomeTab() throws Exception {
        Appstart start = Robolectric.buildActivity(Appstart.class).setup().get();
        Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue(consent.isShowing());
        android.widget.TextView terms = consent.findViewById(R.id.tv_desc);
        // Finds the clickable span over the six characters of the bracketed policy title and calls
        // its onClick directly.
        int link = terms.getText().toString().indexOf("《隐私政策》");
        ((android.text.Spanned) terms.getText()).getSpans(link, link + 6, android.text.style.ClickableSpan.class)[0].onClick(terms);
        Html5CurrencyActivity policy = Robolectric.buildActivity(Html5CurrencyActivity.class,
                shadowOf(start).getNextStartedActivity()).setup().get();
        assertTrue(shadowOf(policy.webView).getLastLoadedUrl().startsWith("https://www.training-site.example/privacy/policy")); // a page with its host
        consent.findViewById(R.id.positiveButton).performClick();
        assertTrue(User.getInstance().getSecretFlag(app));
        waitFor(() -> startedMain(start));
        assertTrue(start.isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                shadowOf(start).getNextStartedActivity()).setup().get();
        waitFor(() -> shown(main, "FirstPageFragment"));
        assertTrue(main.rbHome.isChecked());
    }

    @Test
    public void aLoggedInLaunchChecksTheTokenAndRefreshesTheProfile() throws Exception {
        User.getInstance().storeSecretFlag(app, true);
        User.getInstance().storeUserToken(app, "token-student01");
        Appstart start = Robolectric.buildActivity(Appstart.class).setup().get();
        waitFor(() -> startedMain(start));

        Robolectric.buildActivity(MainActivity.class, shadowOf(start).getNextStartedActivity()).setup();
        // The profile refresh completes asynchronously, so the test polls the real name stored in
        // User until it changes.
        waitFor(() -> "王小明".equals(User.getInstance().getRealName(app)));
    }

    @Test
    public void studyAndMineTabsAskForALoginUntilThereIsOne() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.rbStudy.performClick();
        assertEquals(StringUtils.LOGIN_ACTIVITY, shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // The current tab stays home, since no token exists to switch to study.
        assertEquals(MainActivity.TAB_HOME, MainActivity.currentTab);

        User.getInstance().storeUserToken(app, "token-student01");
        main.rbMine.performClick();
        waitFor(() -> shown(main, "MineFragment"));
        main.rbStudy.performClick();
        // Switching tabs must also hide the previous tab's fragment, not only show the new one.
        waitFor(() -> shown(main, "StudyFragment") && !shown(main, "MineFragment"));
    }

    @Test
    public void aLinkIntoTheRunningAppOpensItsLiveRoom() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("haleyaction://13145854983311/launch?page=livepage"
                + "&nickname=xm&roomnum=10001&pwd=666888&domain=class.gensee.example&liveServiceType=1&platformRange=1&liveType=0"));
        // The launcher passes the link on and is already finishing by the time setup returns.
        Appstart start = Robolectric.buildActivity(Appstart.class, link).setup().get();
        assertTrue(start.isFinishing());
        Intent next;
        // Other intents may have been started first, so intents are taken one by one until the
        // player's appears; running out of intents ends the loop with null.
        do {
            next = shadowOf(main).getNextStartedActivity(); // started by the main screen (any instance of it)
        } while (next != null && !PlayerActivity.class.getName().equals(next.getComponent().getClassName()));
        assertEquals("10001", next.getStringExtra("liveId"));
    }

    @Test
    public void backTwiceLeavesTheApp() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The first press only warns with a toast; the second press finishes the screen.
        main.onBackPressed();
        assertEquals(app.getString(R.string.msg_exit_app), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
