package app.project;

import static com.zalvodex.guorentong.myapplication.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.TrainWebActivity;
import com.zalvodex.guorentong.myapplication.bean.ProjectTeamListBean;
import com.zalvodex.guorentong.myapplication.bean.ToDoThingParams;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.mine.notice.TodoListActivity;
import com.zalvodex.guorentong.myapplication.project.ProjectActivity;
import com.zalvodex.guorentong.myapplication.project.TrainLearnDetailActivity;
import com.zalvodex.guorentong.myapplication.project.facetoface.FaceProjectCompleteInfoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The jumper: where entering a study or face-to-face project leads (asked of the backend); rating a team project. */
@RunWith(RobolectricTestRunner.class)
public class ProjectJumperTest {
    /**
     * Runs before each test so every dispatch below can reach the backend.
     */
    @Before
    public void startBackend() {
        backend.BackendStandIn.start();
    }

    @Test
    public void entersAJoinedProjectAndExplainsWhyNotOtherwise() throws Exception {
        TodoListActivity todo = Robolectric.buildActivity(TodoListActivity.class).setup().get();

        // Project 501 is one the user has joined, so the jumper opens the project home and saves
        // its ids.
        todo.dispatchByUrlName("6", new ToDoThingParams("501", null, null, 0));
        waitFor(() -> shadowOf(todo).peekNextStartedActivity() != null);
        // getNextStartedActivity consumes the intent peeked above, so later peeks in this test
        // only see newer launches.
        assertEquals(ProjectActivity.class.getName(), shadowOf(todo).getNextStartedActivity().getComponent().getClassName());
        // The ids are read back from User, which shows the jumper stored them; 7001 is the class
        // this project resolves to.
        assertEquals(501L, User.getInstance().getProjectID(todo));
        assertEquals(7001L, User.getInstance().getClassID(todo));

        // Project 502 starts no screen, so the wait is on the dont_join_item toast instead.
        todo.dispatchByUrlName("6", new ToDoThingParams("502", null, null, 0));
        waitFor(() -> todo.getString(R.string.dont_join_item).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void project501OpensItsHomeAnd102EntersItsClass() throws Exception {
        // Clearing the static client instance before the token is stored means this test's
        // requests do not reuse a client left from an earlier test.
        app.api.ApiClientManager.sInstance = null;
        TodoListActivity todo = Robolectric.buildActivity(TodoListActivity.class).setup().get();
        User.getInstance().storeUserToken(todo, "token-student01");
        todo.dispatchByUrlName("6", new ToDoThingParams("501", null, null, 0));
        waitFor(() -> shadowOf(todo).peekNextStartedActivity() != null);
        ProjectActivity home = Robolectric.buildActivity(ProjectActivity.class, shadowOf(todo).getNextStartedActivity()).setup().get();
        // The home fills its title only after its own request returns, hence the wait on the exact
        // project name.
        waitFor(() -> "2026年骨干教师能力提升".equals(((android.widget.TextView) home.findViewById(R.id.project_name)).getText().toString()));
        android.widget.ExpandableListView stages = home.findViewById(R.id.elv);
        waitFor(() -> stages.getExpandableListAdapter() != null);
        // Group 0 of the stage list must hold three items for project 501.
        assertEquals(3, stages.getExpandableListAdapter().getChildrenCount(0));

        // Entering 102 through kind 6 also opens the project home, but the class id read back is
        // 201.
        todo.dispatchByUrlName("6", new ToDoThingParams("102", null, null, 0));
        waitFor(() -> shadowOf(todo).peekNextStartedActivity() != null);
        assertEquals(ProjectActivity.class.getName(), shadowOf(todo).getNextStartedActivity().getComponent().getClassName());
        assertEquals(201L, User.getInstance().getClassID(todo));
    }

    @Test
    public void aFaceToFaceClassThatNeedsTheTraineesInfoOpensTheInfoFormFirst() throws Exception {
        // data() returns the backend's JSON for face_project.json, and the test relies on later
        // requests seeing a change made to it. The finally block sets needInfo back to false so
        // other tests see the record without the flag.
        com.google.gson.JsonObject project = backend.BackendStandIn.data("face_project.json")
                .getAsJsonArray("projects").get(0).getAsJsonObject(); // class s1
        project.addProperty("needInfo", true);
        try {
            TodoListActivity todo = Robolectric.buildActivity(TodoListActivity.class).setup().get();
            // With needInfo true, dispatching class s1 opens the info form rather than the class
            // page.
            todo.dispatchByUrlName("0", new ToDoThingParams("s1", "u1", "p1", 1));
            waitFor(() -> shadowOf(todo).peekNextStartedActivity() != null);
            Intent form = shadowOf(todo).getNextStartedActivity();
            assertEquals(FaceProjectCompleteInfoActivity.class.getName(), form.getComponent().getClassName());
            assertEquals("s1", form.getStringExtra("subid"));
            // Building the form from the intent checks that it can start with the extras it was
            // given.
            Robolectric.buildActivity(FaceProjectCompleteInfoActivity.class, form).setup();
        } finally {
            project.addProperty("needInfo", false);
        }
    }

    @Test
    public void ratesATeamProjectOnlyWhileItsAppraisalIsOpen() throws Exception {
        // The appraisal window runs from 100 to 200 and now is 50, so the first launch falls
        // before the window.
        ProjectTeamListBean.DataBean data = new ProjectTeamListBean.DataBean();
        data.setProjectId("p1");
        data.setSubid("s1");
        data.setSelId("u1");
        data.setUsedWj("wj1");
        data.setSurveyTargetId("t1");
        data.setDomain("d1");
        data.setStudentAppraiseStartTime(100);
        data.setStudentAppraiseEndTime(200);
        data.setNow(50);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        TrainLearnDetailActivity.Companion.start(host, data);
        TrainLearnDetailActivity early = Robolectric.buildActivity(TrainLearnDetailActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        early.findViewById(R.id.toCommentBtn).performClick();
        // Before the start time the button only toasts and opens nothing.
        assertEquals("评价未开始", ShadowToast.getTextOfLatestToast());

        // 150 lies inside 100 to 200; the same bean is reused, so the second launch differs only
        // in now.
        data.setNow(150);
        TrainLearnDetailActivity.Companion.start(host, data);
        TrainLearnDetailActivity open = Robolectric.buildActivity(TrainLearnDetailActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        open.findViewById(R.id.toCommentBtn).performClick();
        waitFor(() -> shadowOf(open).peekNextStartedActivity() != null);
        Intent page = shadowOf(open).getNextStartedActivity();
        assertEquals(TrainWebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("项目评价", page.getStringExtra("title"));
        // unitName and realname come from the backend's user record. wjId, questionNaireId,
        // projectId, domain, selId and surveyTargetId carry the bean's wj1, s1, p1, d1, u1 and t1.
        String url = page.getStringExtra("url"); // the appraisal page of this student (user_info.json) and project
        // The URL is passed as the assertion message, so a failure prints it.
        org.junit.Assert.assertTrue(url, url.contains("wjId=wj1&questionNaireId=s1&projectId=p1&unitName=第一培训中心")
                && url.contains("realname=张三&domain=d1&selId=u1&surveyTargetId=t1"));
    }
}
