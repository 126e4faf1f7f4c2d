/*
 * Builds TrainLearnDetailActivity in two ways and checks what it shows and starts. The first test
 * fills a ProjectTeamListBean.DataBean by hand and launches it through Companion.start from a
 * plain host, so the bean travels in the real intent. It then posts an EventMessage with code 3
 * and id "p1" on the default EventBus to turn the appraise button to its done state. The second
 * test reuses ProjectListTest.openTeamProject, so the bean comes from the backend's team list: row
 * 0 is a network project, row 1 a face-to-face one.
 */
package com.zalvodex.guorentong.myapplication.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import static com.zalvodex.guorentong.myapplication.TestSupport.waitFor;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.TrainWebActivity;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.project.facetoface.FaceProjectDescActivity;
import com.zalvodex.guorentong.myapplication.bean.EventMessage;
import com.zalvodex.guorentong.myapplication.bean.ProjectTeamListBean;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Team-training project detail, opened the way the project list opens it (the row's bean in the
 * intent): title, hours, mode and year tags, and the appraise button that turns to "已评价" once
 * the appraisal-done event (3) for this project arrives.
 */
@RunWith(RobolectricTestRunner.class)
public class TrainLearnDetailActivityTest {
    @org.junit.Before
    public void resetSingletons() {
        // Both the API client and the click debounce are static, so each test starts them fresh.
        app.api.ApiClientManager.sInstance = null;
        app.util.ClickUtils.lastClickTime = 0;
    }


    @Test
    public void showsTheProjectAndMarksItAppraised() {
        ProjectTeamListBean.DataBean data = new ProjectTeamListBean.DataBean();
        data.setProjectId("p1");
        data.setSubid("s1");
        data.setSelId("u1");
        data.setSubname("班组长培训");
        data.setOrgName("培训中心");
        data.setProjectName("年度项目");
        data.setCategoryName("省级");
        data.setProjectPeriod(12);
        // Train mode 1 is the case that yields the "网络" tag checked below.
        data.setTrainMode(1);
        data.setProjectYear(2026);
        // With appraise state 1, the comment button is expected to read "去评价" until the done event
        // arrives.
        data.setAppraiseState(1);
        data.setUsedWj("wj1");

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        TrainLearnDetailActivity.Companion.start(host, data);
        TrainLearnDetailActivity activity = Robolectric.buildActivity(TrainLearnDetailActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();

        assertEquals("班组长培训", text(activity, R.id.titleTv));
        assertEquals("12", text(activity, R.id.studyHourTv));
        ViewGroup tags = activity.findViewById(R.id.flowLayout);
        // Only the mode and the year become tags, so the category and organisation set above add
        // none.
        assertEquals(2, tags.getChildCount());
        assertEquals("网络", ((TextView) tags.getChildAt(0)).getText().toString());
        assertEquals("2026", ((TextView) tags.getChildAt(1)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.toStudyBtn).getVisibility());
        assertEquals("去评价", text(activity, R.id.toCommentBtn));

        // The check on the next line runs at once, so the activity must have handled the event
        // before post returns; the id "p1" matches the bean's projectId.
        EventBus.getDefault().post(new EventMessage<>(3, "p1"));
        assertEquals("已评价", text(activity, R.id.toCommentBtn));
        // Once appraised, the button is also disabled, not just relabelled.
        assertFalse(activity.findViewById(R.id.toCommentBtn).isEnabled());
    }

    /**
     * From the team list: a network project is appraised (its survey page) and entered (the project
     * home of project 101); a face-to-face one opens its class description once the info check passes.
     */
    @Test
    public void appraisesAndStartsStudyingATeamProject() throws Exception {
        TrainLearnDetailActivity network = Robolectric.buildActivity(TrainLearnDetailActivity.class,
                ProjectListTest.openTeamProject(0)).setup().get();
        network.findViewById(R.id.toCommentBtn).performClick();
        waitFor(() -> shadowOf(network).peekNextStartedActivity() != null);
        Intent appraisal = shadowOf(network).getNextStartedActivity();
        assertEquals(TrainWebActivity.class.getName(), appraisal.getComponent().getClassName());
        // The survey page gets the team project's own id, "1101", not the project-home id 101
        // checked below.
        assertEquals("1101", appraisal.getStringExtra("projectId"));
        network.findViewById(R.id.toStudyBtn).performClick();
        waitFor(() -> shadowOf(network).peekNextStartedActivity() != null);
        assertEquals(ProjectActivity.class.getName(), shadowOf(network).getNextStartedActivity().getComponent().getClassName());
        assertEquals(101, User.getInstance().getProjectID(network));

        // openTeamProject starts the backend and signs in again, then builds a second detail page
        // from the row-1 intent.
        TrainLearnDetailActivity face = Robolectric.buildActivity(TrainLearnDetailActivity.class,
                ProjectListTest.openTeamProject(1)).setup().get();
        face.findViewById(R.id.toStudyBtn).performClick();
        // The study button first runs the info check, so the start of FaceProjectDescActivity is
        // awaited rather than read at once.
        waitFor(() -> shadowOf(face).peekNextStartedActivity() != null);
        assertEquals(FaceProjectDescActivity.class.getName(), shadowOf(face).getNextStartedActivity().getComponent().getClassName());
    }

    private static String text(Activity activity, int id) {
        // Assumes the view with this id is a TextView; any other view type throws
        // ClassCastException.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
