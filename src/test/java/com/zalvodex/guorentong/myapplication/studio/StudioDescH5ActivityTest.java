/*
 * Opens StudioDescH5Activity for studio s601 and feeds haleyaction links straight into its
 * WebViewClient's shouldOverrideUrlLoading, as the page's links would arrive. The helpers share
 * the page field: open sets it, tap sends one link after a pause past the fast-click window, and
 * opened waits for the next started Intent and checks its target. Course and project links are
 * checked with the backend, so one id is answered with a toast and another opens the detail
 * screen. A custom route records what the project check sends, and file links carry the user's key
 * only on the app's own file host.
 */
package com.zalvodex.guorentong.myapplication.studio;

import static com.zalvodex.guorentong.myapplication.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonParser;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.openLesson.OpenCourseDescActivity;
import com.zalvodex.guorentong.myapplication.openProject.ProjectDetailH5Activity;
import com.zalvodex.guorentong.myapplication.project.live.ProjectLiveDetailH5Activity2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.util.ApiUrls;
import app.util.StringUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** A studio's H5 page and what its links open: courses and projects checked with the backend first, a live, the login. */
@RunWith(RobolectricTestRunner.class)
public class StudioDescH5ActivityTest {
    /**
     * Set by open(); every test calls open first, so tap and opened always have a page.
     */
    private StudioDescH5Activity page;

    @Test
    public void pageLinksOpenCoursesProjectsLivesAndTheLogin() throws Exception {
        open();
        // The loaded URL must equal exactly the one ApiUrls builds for s601.
        assertEquals(ApiUrls.getInstance().studioDescH5Url(page, "s601"), shadowOf(page.webMain).getLastLoadedUrl());

        tap("haleyaction://clickOpenCourseDetail?openCourseId=302");
        // Course 302 is answered with the suspended-classes toast.
        waitFor(() -> page.getString(R.string.suspend_classes_dialog_str).equals(ShadowToast.getTextOfLatestToast()));
        tap("haleyaction://clickOpenCourseDetail?openCourseId=301");
        // Course 301 opens OpenCourseDescActivity, passing the id on as courseId.
        assertEquals("301", opened(OpenCourseDescActivity.class).getStringExtra("courseId"));
        tap("haleyaction://clickOpenProDetail?projectId=506");
        // Project 506 is answered with the item_delete toast.
        waitFor(() -> page.getString(R.string.item_delete).equals(ShadowToast.getTextOfLatestToast()));
        tap("haleyaction://clickOpenProDetail?projectId=501");
        assertEquals("501", opened(ProjectDetailH5Activity.class).getStringExtra("openProjectId"));
        tap("haleyaction://clickToLiveDetail?courseId=502&courseName=live&orgName=org&courseImg=img");
        // Only the course id is checked, passed on as liveId.
        assertEquals("502", opened(ProjectLiveDetailH5Activity2.class).getStringExtra("liveId"));
        tap("haleyaction://clickNoLogin");
        // opened(null) skips the class check; the login screen is compared by the name in
        // StringUtils.LOGIN_ACTIVITY.
        assertEquals(StringUtils.LOGIN_ACTIVITY, opened(null).getComponent().getClassName());
    }

    /** The project check sends the platform and the project, as the app's other entrance checks do. */
    @Test
    public void projectCheckSendsThePlatformAndProject() throws Exception {
        open();
        Map<String, String> sent = new ConcurrentHashMap<>();
        // This route answers project 599's check with type 6 and copies the sent parameters into a
        // ConcurrentHashMap, so the handler's writes are visible to the test's reads.
        backend.BackendStandIn.route("GET", "/v1/project/enroll/index/handle/599", (r, p) -> {
            sent.putAll(p);
            return backend.BackendStandIn.answer(JsonParser.parseString("{\"success\":true,\"data\":{\"type\":6}}").getAsJsonObject());
        });
        tap("haleyaction://clickOpenProDetail?projectId=599");
        // Type 6 ends in the same item_delete toast as project 506.
        waitFor(() -> page.getString(R.string.item_delete).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("13145854983311", sent.get("platformId"));
        assertEquals("599", sent.get("projectId"));
    }

    /** A file on the app's own file host opens with the user's key; a file elsewhere opens without it. */
    @Test
    public void fileDownloadKeepsTheUserKeyToTheAppsHosts() throws Exception {
        open();
        // A path under ApiUrls.file_host, so the link counts as the app's own host.
        String own = ApiUrls.file_host + "/files/handout.pdf";
        tap("haleyaction://clickFileDownUrl?fileUrl=" + own);
        // The opened Intent's data is that same URL with a secretKey query added.
        assertTrue(opened(null).getDataString().startsWith(own + "?secretKey="));
        tap("haleyaction://clickFileDownUrl?fileUrl=https://files.example/face/kaiban.pdf");
        // A URL on another host passes through unchanged.
        assertEquals("https://files.example/face/kaiban.pdf", opened(null).getDataString());
    }

    private void open() {
        backend.BackendStandIn.start();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        StudioDescH5Activity.launch(host, "s601");
        page = Robolectric.buildActivity(StudioDescH5Activity.class, shadowOf(host).getNextStartedActivity()).setup().get();
    }

    private void tap(String link) throws Exception {
        Thread.sleep(650); // links closer than 600 ms count as one (ClickUtils.isFastClick)
        // Calling the client directly plays a navigation by the page; nothing is loaded into the
        // view.
        shadowOf(page.webMain).getWebViewClient().shouldOverrideUrlLoading(page.webMain, link);
    }

    private Intent opened(Class<?> screen) throws Exception {
        // peek waits without taking the Intent; get then takes it, so the next opened call sees
        // only later Intents.
        waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
        Intent next = shadowOf(page).getNextStartedActivity();
        if (screen != null) assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }
}
