/*
 * Checks the dialog shown when a session has expired. A bare activity stores a token, and the
 * helper shows the dialog for a code. Pressing the dialog's positive button must then finish the
 * activity, empty the stored token and start the login screen. The backend is started before each
 * test.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.zalvodex.guorentong.bbmg.R;
import com.zalvodex.guorentong.myapplication.bean.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Re-login when the session expires during study: the dialog the course and live screens show. */
@RunWith(RobolectricTestRunner.class)
public class ReLoginDialogTest {
    @org.junit.Before
    public void startBackend() {
        backend.BackendStandIn.start();
    }

    @Test
    public void okOnTheExpiredDialogClearsTheTokenAndOpensTheLoginScreen() {
        Activity study = Robolectric.buildActivity(Activity.class).setup().get();
        User.getInstance().storeUserToken(study, "expired-token");

        // The code passed here decides which message the dialog shows, and the assertion below
        // expects the outdated-login text for it.
        ReLoginDialogHelper.INSTANCE.show(study, 1102);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(study.getString(R.string.my_login_outdate),
                ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        dialog.findViewById(R.id.positiveButton).performClick();

        assertTrue(study.isFinishing());
        // Once cleared, the stored token reads back as an empty string, not null.
        assertEquals("", User.getInstance().getUserToken(study));
        assertEquals(StringUtils.LOGIN_ACTIVITY,
                shadowOf(study).getNextStartedActivity().getComponent().getClassName());
    }
}
