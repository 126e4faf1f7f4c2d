/*
 * Tests the version check made at launch. With consent already stored and the checker singleton
 * cleared, an installed version older than the backend's newest shows the update dialog. Pressing
 * update and going on past the mobile data warning starts the download service. The test runs that
 * service by hand, and it must start the package installer on a file the same size as the served
 * apk. The same launch then goes on to the main screen. With an unchanged version no dialog
 * appears, and the settings screen's check shows the already-newest toast.
 */
package app.util;

import static com.zalvodex.guorentong.myapplication.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;

import com.zalvodex.guorentong.myapplication.Appstart;
import com.zalvodex.guorentong.myapplication.MainActivity;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.mine.SettingActivity;
import com.zalvodex.guorentong.myapplication.util.update.UpdateDialog;
import com.zalvodex.guorentong.myapplication.util.update.UpdateService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The version check: an app older than the backend's newest version is offered it and hands the download to the installer. */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckerTest {
    private Application app;

    @Before
    public void setUp() {
        backend.BackendStandIn.start();
        app = RuntimeEnvironment.getApplication();
        // Consent is stored beforehand, so the launcher goes on without its consent dialog.
        User.getInstance().storeSecretFlag(app, true);
        // Cleared so each test's check runs afresh rather than reusing the last test's instance.
        UpdateChecker.instance = null;
    }

    /**
     * Returns null until the checker has added the dialog fragment under its tag.
     */
    private UpdateDialog dialog(Appstart start) {
        return (UpdateDialog) start.getSupportFragmentManager().findFragmentByTag("UpdateDialog");
    }

    @Test
    public void anOlderAppDownloadsTheNewVersionForTheInstaller() throws Exception {
        // Sets the installed version to 0.9 so it compares as older than the backend's newest.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "0.9";
        // Granted before the launch, since the download writes the apk to the external cache
        // directory.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Appstart start = Robolectric.buildActivity(Appstart.class).setup().get();
        waitFor(() -> dialog(start) != null);
        dialog(start).getView().findViewById(R.id.btn_update_now).performClick();
        // on mobile data (the host's network): a warning first, then go on
        ShadowDialog.getLatestDialog().findViewById(R.id.negativeButton).performClick();
        Intent download = shadowOf(app).getNextStartedService();
        assertEquals(UpdateService.class.getName(), download.getComponent().getClassName());
        // A started service is only recorded, not run, so here it is created and given one start
        // command.
        Robolectric.buildService(UpdateService.class, download).create().startCommand(0, 1);
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // A byte length equal to the served file's checks that the whole apk was written to the
        // cache under its fixed name.
        assertEquals(new File("src/main/assets/backend/files/grtapp-1.0.apk").length(),
                new File(app.getExternalCacheDir(), UpdateService.APK_NAME).length());
        // an update that may be skipped: the start goes on to the main screen
        waitFor(() -> shadowOf(start).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theSameVersionGoesOnWithNoDialogAndSettingsSaysItIsTheNewest() throws Exception {
        Appstart start = Robolectric.buildActivity(Appstart.class).setup().get();
        waitFor(() -> shadowOf(start).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
        // No dialog fragment was added when the versions match.
        assertNull(dialog(start));

        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.tv_update_version).performClick();
        waitFor(() -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
    }
}
