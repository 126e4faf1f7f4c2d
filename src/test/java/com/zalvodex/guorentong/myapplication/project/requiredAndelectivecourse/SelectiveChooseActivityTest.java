/*
 * Covers elective picking in SelectiveChooseActivity, reached through
 * RequiredElectiveCourseActivity's float. Each picker is built from the intent the list page
 * actually started, so it gets exactly the extras that page passes on. One test runs the
 * pick-and-confirm path and then reopens the list to see the chosen courses counted. The others
 * open the picker from the project home, and check the float's on-screen bounds on a phone-sized
 * screen. openElectives and tap hold the shared setup and the forced layout needed before tapping
 * rows.
 */
package com.zalvodex.guorentong.myapplication.project.requiredAndelectivecourse;

import static com.zalvodex.guorentong.myapplication.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.ExaminationContent;
import com.zalvodex.guorentong.myapplication.bean.ProjectStage;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.project.ProjectActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Choosing electives from the stage's elective list: the chosen minutes add up, and once added the courses are the stage's. */
@RunWith(RobolectricTestRunner.class)
public class SelectiveChooseActivityTest {
    /**
     * Picks two of the three offered electives, confirms, and checks the list page afterwards.
     */
    @Test
    public void choosesElectivesAndAddsThemToTheStage() throws Exception {
        backend.BackendStandIn.start();
        RequiredElectiveCourseActivity list = openElectives();
        list.floatContentView.performClick();
        Intent choose = Shadows.shadowOf(list).getNextStartedActivity();
        SelectiveChooseActivity activity = Robolectric.buildActivity(SelectiveChooseActivity.class, choose).setup().get();
        // The picker offers three courses.
        waitFor(() -> activity.courses.size() == 3);
        RecyclerView courses = activity.findViewById(R.id.recyclerView);
        TextView minutes = activity.findViewById(R.id.tv_course_time);
        // The running total counts only what is picked here. The first pick gives 45 and the
        // second adds 30 to make 75, and exceeding the 60 required is allowed.
        tap(courses, 0);
        assertEquals("已选45分钟/需选60分钟", minutes.getText().toString());
        // A sleep is used here instead of zeroing lastClickTime; either one keeps the second tap
        // from being dropped.
        Thread.sleep(650); // taps closer than 600 ms are dropped
        tap(courses, 1);
        assertEquals("已选75分钟/需选60分钟", minutes.getText().toString());

        // Confirm asks first. Only the dialog's positive button submits, and the activity then
        // finishes with the success toast.
        activity.findViewById(R.id.tv_confirm).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        waitFor(activity::isFinishing);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());

        // A fresh list page is opened so the count reflects what was added, not the old page's
        // state. The 75 minutes chosen before plus the 75 just added make 150, over four
        // electives.
        RequiredElectiveCourseActivity again = openElectives();
        RecyclerView rows = again.findViewById(R.id.requiredElective_recyclerView);
        waitFor(() -> rows.getAdapter().getItemCount() == 5); // four electives and the footer
        assertEquals("(已选150分钟)", ((TextView) again.findViewById(R.id.center_click_textView)).getText().toString());
    }

    /** Project 101's electives (stage 22) opened from the project home: the picker names the minutes the stage asks for. */
    @Test
    public void thePickerFromTheProjectHomeNamesTheMinutesToChoose() throws Exception {
        backend.BackendStandIn.start();
        // The project home is opened with a stored token and project 101, as the Javadoc's stage
        // 22 belongs to that project.
        User.getInstance().storeUserToken(RuntimeEnvironment.getApplication(), "token-student01");
        User.getInstance().storeProject(RuntimeEnvironment.getApplication(), 101, 201);
        ProjectActivity home = Robolectric.buildActivity(ProjectActivity.class).setup().get();
        ExpandableListView stages = home.findViewById(R.id.elv);
        // The home's stage list fills after setup(), so clicks wait until both stages are present.
        waitFor(() -> stages.getExpandableListAdapter() != null && stages.getExpandableListAdapter().getGroupCount() == 2);
        stages.performItemClick(null, stages.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(1)), 0); // the second stage opens
        // The group click and the child click come back to back, so the click time is zeroed to
        // let the second one through.
        app.util.ClickUtils.lastClickTime = 0;
        // Child 1 of group 1 is the stage's elective item, whose intent then builds the list page.
        stages.performItemClick(null, stages.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, 1)), 0);
        RequiredElectiveCourseActivity list = Robolectric.buildActivity(RequiredElectiveCourseActivity.class,
                Shadows.shadowOf(home).getNextStartedActivity()).setup().get();
        list.floatContentView.performClick();
        SelectiveChooseActivity picker = Robolectric.buildActivity(SelectiveChooseActivity.class, Shadows.shadowOf(list).getNextStartedActivity()).setup().get();
        // Nothing is picked yet, and the 60 needed comes through the intents from the project
        // home.
        assertEquals("已选0分钟/需选60分钟", ((TextView) picker.findViewById(R.id.tv_course_time)).getText().toString());
    }

    /** On a phone the elective page's 选课 float shows whole on the screen, big enough to tap, and a tap opens the picker. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w411dp-h891dp")
    public void theElectiveFloatShowsOnAPhoneAndOpensThePicker() throws Exception {
        backend.BackendStandIn.start();
        RequiredElectiveCourseActivity list = openElectives();
        // Idling lets the float finish layout, so its size and screen position are final.
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        TextView button = list.findViewById(R.id.ivFloat);
        android.view.View screen = list.getWindow().getDecorView();
        int[] at = new int[2];
        button.getLocationOnScreen(at);
        assertEquals("选课", button.getText().toString());
        // Multiplying before dividing keeps the px-per-dp fraction: on a 1233 px wide screen,
        // 40×1233/411 = 120 px, the 40 dp floor. The float must also lie fully inside the decor
        // view's bounds.
        assertTrue(button.getHeight() >= 40 * screen.getWidth() / 411 && at[0] >= 0 && at[1] >= 0
                && at[0] + button.getWidth() <= screen.getWidth() && at[1] + button.getHeight() <= screen.getHeight());
        ((android.view.View) button.getParent()).performClick();
        assertEquals(SelectiveChooseActivity.class.getName(), Shadows.shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }

    /** Taps a row of the list as laid out now (a tap re-binds the rows, which the next frame lays out again). */
    private static void tap(RecyclerView list, int row) {
        // Rows are laid out top-down in a 3000 px tall box, so child index equals adapter position
        // for the few rows here.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
        list.getChildAt(row).performClick();
    }

    /**
     * Opens the elective item on a running stage and returns once at least one elective is listed
     * beside the footer.
     */
    private static RequiredElectiveCourseActivity openElectives() throws InterruptedException {
        ExaminationContent content = new ExaminationContent(21, 5, "2", "选修课", "60", "0", "0", 0, "1", "0", 0);
        ProjectStage stage = new ProjectStage();
        stage.progressState = "1";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RequiredElectiveCourseActivity.class)
                .putExtra("ExaminationContent_Transmit", content).putExtra("projectStage", stage);
        RequiredElectiveCourseActivity activity = Robolectric.buildActivity(RequiredElectiveCourseActivity.class, intent).setup().get();
        RecyclerView rows = activity.findViewById(R.id.requiredElective_recyclerView);
        waitFor(() -> rows.getAdapter().getItemCount() > 1);
        return activity;
    }
}
