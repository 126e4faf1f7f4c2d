/*
 * Covers ProjectActivity, the home of the project stored on User, against BackendStandIn with
 * student01's token. Tests store a project and class, build the home, and wait for its
 * asynchronously loaded name or stage adapter. They then tap stage children, the name, icons, the
 * menu and the float button, and inspect the queued intents, dialogs and toasts. Projects 102 and
 * 103 exercise the entry gates for attestation and trainee info. Each test starts with the
 * ApiClientManager instance and the last-click time cleared, and taps inside a test clear the time
 * again so that none falls in the fast-tap window.
 */
package com.zalvodex.guorentong.myapplication.project;

import app.util.ClickUtils;
import static com.zalvodex.guorentong.myapplication.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.zalvodex.guorentong.myapplication.Html5CurrencyActivity;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.ExaminationContent;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.mine.account.CertificationActivity;
import com.zalvodex.guorentong.myapplication.openProject.CompleteInfoActivity;
import com.zalvodex.guorentong.myapplication.project.communicationdiscussion.CommunicationDiscussActivity;
import com.zalvodex.guorentong.myapplication.project.live.LiveCourseActivity;
import com.zalvodex.guorentong.myapplication.project.noticebulletin.NoticeBulletinListActivity;
import com.zalvodex.guorentong.myapplication.project.offlineandresourcesshare.OfflineAndResourceShareActivity;
import com.zalvodex.guorentong.myapplication.project.requiredAndelectivecourse.RequiredElectiveCourseActivity;
import com.zalvodex.guorentong.myapplication.project.studentgroup.StudentGroupHtml5Activity;
import com.zalvodex.guorentong.myapplication.project.studyrecord.ProjectCertificationActivity;
import com.zalvodex.guorentong.myapplication.project.studyrecord.StudyRecordActivity;

import app.project.AttestDialogHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The project home of the entered project: its name and class, its stages, a stage content opened by type; the gates on entering. */
@RunWith(RobolectricTestRunner.class)
public class ProjectHomeTest {
    @org.junit.Before
    public void resetSingletons() {
        // Clearing the instance makes the next request build a client for this test's application.
        app.api.ApiClientManager.sInstance = null;
        app.util.ClickUtils.lastClickTime = 0; // the previous test's last tap must not swallow this one's
    }

    @Test
    public void showsTheProjectAndOpensAStageContent() throws Exception {
        backend.BackendStandIn.start();
        Context app = RuntimeEnvironment.getApplication();
        User.getInstance().storeUserToken(app, "token-student01");
        // Project 101 in class 201 must be stored before the home is built, since the home loads
        // the stored project.
        User.getInstance().storeProject(app, 101, 201);
        ProjectActivity home = Robolectric.buildActivity(ProjectActivity.class).setup().get();
        TextView name = home.findViewById(R.id.project_name);
        waitFor(() -> "2026年新任教师培训".equals(name.getText().toString()));
        assertEquals("一班", ((TextView) home.findViewById(R.id.class_name)).getText().toString());
        ExpandableListView stages = home.findViewById(R.id.elv);
        waitFor(() -> stages.getExpandableListAdapter() != null);
        // The first stage of project 101 holds six contents.
        assertEquals(6, stages.getExpandableListAdapter().getChildrenCount(0));

        // performItemClick takes a flat list position, so the packed position of child 0 in group
        // 0 is converted first.
        int firstContent = stages.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0));
        ClickUtils.lastClickTime = 0; // a previous test's last tap must not swallow this one
        stages.performItemClick(null, firstContent, 0);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(CommunicationDiscussActivity.class.getName(), next.getComponent().getClassName());
        // The content is sent as a Parcelable under ExaminationContent_Transmit; 31 is the ID of
        // the first content.
        assertEquals(31, ((ExaminationContent) next.getParcelableExtra("ExaminationContent_Transmit")).getId());
    }

    /** On a phone screen the stage list fills the page under the header: its first stage row lies on the screen with its name. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void showsTheStageRowsOnAPhoneScreen() throws Exception {
        ProjectActivity home = openHome();
        ExpandableListView stages = home.findViewById(R.id.elv);
        waitFor(() -> stages.getExpandableListAdapter() != null);
        int firstStage = stages.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(0));
        // A row is a child view only while it is visible, and its child index is the flat position
        // minus the first visible position.
        waitFor(() -> stages.getChildAt(firstStage - stages.getFirstVisiblePosition()) != null);
        View row = stages.getChildAt(firstStage - stages.getFirstVisiblePosition());
        Rect onScreen = new Rect();
        // A visible height equal to the row's own height means no part of it is cut off.
        assertTrue(row.getGlobalVisibleRect(onScreen) && onScreen.height() == row.getHeight());
        assertEquals("第一阶段：岗前研修", ((TextView) row.findViewById(R.id.tv_stage_name)).getText().toString());
    }

    /** The second stage, opened by a tap, holds the required and elective courses, a live class, offline work and a resource share. */
    @Test
    public void theSecondStageOpensItsCoursesLiveAndOfflineWork() throws Exception {
        ProjectActivity home = openHome();
        ExpandableListView stages = home.findViewById(R.id.elv);
        waitFor(() -> stages.getExpandableListAdapter() != null);
        // Tapping group 1 expands the second stage so that its children get flat positions.
        stages.performItemClick(null, stages.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(1)), 0);
        Class<?>[] pages = {RequiredElectiveCourseActivity.class, RequiredElectiveCourseActivity.class, LiveCourseActivity.class,
                OfflineAndResourceShareActivity.class, OfflineAndResourceShareActivity.class};
        // pages[i] and items[i] give the page and the content ID expected for child i of the
        // second stage.
        int[] items = {11, 21, 12, 13, 14};
        for (int i = 0; i < pages.length; i++) {
            ClickUtils.lastClickTime = 0;
            stages.performItemClick(null, stages.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, i)), 0);
            Intent next = shadowOf(home).getNextStartedActivity();
            assertEquals(pages[i].getName(), next.getComponent().getClassName());
            assertEquals(items[i], ((ExaminationContent) next.getParcelableExtra("ExaminationContent_Transmit")).getId());
        }
    }

    /** The required and elective courses and the live classes show on the home the percentage their own pages show. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void eachItemShowsItsPagesPercentage() throws Exception {
        ProjectActivity home = openHome();
        ExpandableListView stages = home.findViewById(R.id.elv);
        waitFor(() -> stages.getExpandableListAdapter() != null);
        stages.performItemClick(null, stages.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(1)), 0);
        for (int i = 0; i < 3; i++) {
            // getChildView builds the row straight from the adapter, with no recycled view, so
            // tv_content_state can be read without scrolling.
            String shown = ((TextView) stages.getExpandableListAdapter().getChildView(1, i, false, null, stages).findViewById(R.id.tv_content_state)).getText().toString();
            assertTrue(shown, !"0%".equals(shown)); // each has progress
            ClickUtils.lastClickTime = 0;
            stages.performItemClick(null, stages.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, i)), 0);
            Intent next = shadowOf(home).getNextStartedActivity();
            // The page class is loaded from the intent's component name and built with that same
            // intent, so it shows the same item.
            android.app.Activity page = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(android.app.Activity.class), next).setup().get();
            // The home's percentage must equal the page's tv_rate text exactly.
            waitFor(() -> shown.equals(((TextView) page.findViewById(R.id.tv_rate)).getText().toString()));
        }
    }

    /** Entering a project that asks for real-name attestation first, and one whose trainee info must be completed first. */
    @Test
    public void asksForAttestationOrTraineeInfoFirst() throws Exception {
        backend.BackendStandIn.start();
        Context app = RuntimeEnvironment.getApplication();
        User.getInstance().storeUserToken(app, "token-student01");
        User.getInstance().storeProject(app, 102, 201);
        ProjectActivity home = Robolectric.buildActivity(ProjectActivity.class).setup().get();
        // Project 102 raises AttestDialogHelper's dialog; the wait polls that singleton until the
        // dialog is showing.
        waitFor(() -> AttestDialogHelper.getInstance().dialog != null && AttestDialogHelper.getInstance().dialog.isShowing());
        AttestDialogHelper.getInstance().dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs whatever the positive button queued on the main looper before the started
        // intent is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent certify = shadowOf(home).getNextStartedActivity();
        assertEquals(CertificationActivity.class.getName(), certify.getComponent().getClassName());
        assertEquals("102", certify.getStringExtra("projectID"));

        // With project 103 stored, a second home starts CompleteInfoActivity with no dialog to
        // confirm.
        User.getInstance().storeProject(app, 103, 201);
        ProjectActivity other = Robolectric.buildActivity(ProjectActivity.class).setup().get();
        waitFor(() -> shadowOf(other).peekNextStartedActivity() != null);
        Intent info = shadowOf(other).getNextStartedActivity();
        assertEquals(CompleteInfoActivity.class.getName(), info.getComponent().getClassName());
        assertEquals("103", info.getStringExtra("projectID"));
    }

    /** The project name opens its intro page; the class name and the total progress explain their rules in a dialog. */
    @Test
    public void readsTheIntroAndTheRules() throws Exception {
        ProjectActivity home = openHome();
        ProjectATestSupport.tap(home.findViewById(R.id.project_name));
        Intent intro = shadowOf(home).getNextStartedActivity();
        assertEquals(Html5CurrencyActivity.class.getName(), intro.getComponent().getClassName());
        // The intro intent carries project_simple_introduce's resource ID under Events and the
        // project ID as a long.
        assertEquals(R.string.project_simple_introduce, intro.getIntExtra("Events", 0));
        assertEquals(101L, intro.getLongExtra("projectID", 0));

        ProjectATestSupport.tap(home.findViewById(R.id.class_name));
        assertEquals("一班", ((TextView) home.dialog.findViewById(R.id.tv_dialog_content)).getText().toString());
        ProjectATestSupport.tap(home.findViewById(R.id.ll_total_progress));
        // The rules text is pdate_rules_content formatted with 每日 02:00 as its argument.
        assertEquals(home.getString(R.string.pdate_rules_content, "每日 02:00"),
                ((TextView) home.dialog.findViewById(R.id.tv_dialog_content)).getText().toString());
    }

    /** The title icons (classmate circle, notices) and the "more" menu (personal info, learning file, certificate). */
    @Test
    public void opensTheTitleIconsAndTheMenu() throws Exception {
        ProjectActivity home = openHome();
        ProjectATestSupport.tap(home.findViewById(R.id.tvStudentgroup));
        Intent circle = shadowOf(home).getNextStartedActivity();
        assertEquals(StudentGroupHtml5Activity.class.getName(), circle.getComponent().getClassName());
        // The classmate circle is opened with class 201, the class stored for the home.
        assertEquals(201L, circle.getLongExtra("classID", 0));
        ProjectATestSupport.tap(home.findViewById(R.id.tvNotify));
        assertEquals(NoticeBulletinListActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        Class<?>[] menu = {CompleteInfoActivity.class, StudyRecordActivity.class, ProjectCertificationActivity.class};
        int[] items = {R.id.tvPersonData, R.id.tvLearningfile, R.id.tvProjectCertificate};
        for (int i = 0; i < items.length; i++) {
            // tvGeadMenu is tapped on each pass so that a fresh popup supplies the item to tap.
            ProjectATestSupport.tap(home.findViewById(R.id.tvGeadMenu));
            ProjectATestSupport.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(items[i]));
            assertEquals(menu[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
    }

    /** Project 101 asks for a daily sign-in: its float button signs in with one tap once the record is read. */
    @Test
    public void signsInFromTheProjectHome() throws Exception {
        ProjectActivity home = openHome();
        // The tap goes to clFloat's parent view.
        View signIn = (View) home.findViewById(R.id.clFloat).getParent();
        waitFor(() -> {
            signIn.performClick(); // does nothing until the sign-in record has arrived
            // Each poll taps again, so the loop ends once the record has loaded and the success
            // toast shows.
            return "今日签到成功".equals(ShadowToast.getTextOfLatestToast());
        });
        // A successful sign-in changes the tag to 已签.
        assertEquals("已签", ((TextView) home.findViewById(R.id.tvSignInTag)).getText().toString());
    }

    /** The home of project 101 (class 201) once its info has loaded. */
    private static ProjectActivity openHome() throws Exception {
        backend.BackendStandIn.start();
        Context app = RuntimeEnvironment.getApplication();
        User.getInstance().storeUserToken(app, "token-student01");
        User.getInstance().storeProject(app, 101, 201);
        ProjectActivity home = Robolectric.buildActivity(ProjectActivity.class).setup().get();
        // Besides the loaded name, showCert must be 0 before a test goes on.
        waitFor(() -> "2026年新任教师培训".equals(((TextView) home.findViewById(R.id.project_name)).getText().toString()) && home.showCert == 0);
        return home;
    }
}
