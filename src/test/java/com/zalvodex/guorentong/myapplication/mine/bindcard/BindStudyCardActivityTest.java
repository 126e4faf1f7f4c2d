/*
 * Runs BindStudyCardActivity end to end under Robolectric. The one loadingButtonBottom button
 * first checks the number typed into cetStudyCard, then, once a card's details are shown, binds
 * it. Each test stores token-student01 in User, then follows the chain of started intents through
 * BindStudyResultActivity, ProjectDetailH5Activity and ProjectActivity. Each next activity is
 * built from the intent the previous one started. study_cards.json is read back to see the stored
 * card status change, and User's class id shows which class the project was entered in.
 * projectHomeShows holds the project-home checks shared by both tests.
 */
package com.zalvodex.guorentong.myapplication.mine.bindcard;

import static com.zalvodex.guorentong.myapplication.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.ProjectStage;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.openProject.ProjectDetailH5Activity;
import com.zalvodex.guorentong.myapplication.project.ProjectActivity;
import com.zalvodex.guorentong.myapplication.widget.ClearEditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A study card: a blank or unknown number is refused with its reason; a valid card is shown, then bound, and the result says so and enters its project, whose home shows its name, class and stages; an enrolment card enrols in its project, entered the same way. */
@RunWith(RobolectricTestRunner.class)
public class BindStudyCardActivityTest {
    /**
     * Runs before each test. Zeroing ClickUtils.lastClickTime lets the first tap of every test
     * pass the tap interval, whatever an earlier test tapped.
     */
    @Before
    public void start() {
        backend.BackendStandIn.start();
        app.util.ClickUtils.lastClickTime = 0;
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void checksTheNumberThenBindsTheCard() throws Exception {
        BindStudyCardActivity a = Robolectric.buildActivity(BindStudyCardActivity.class).setup().get();
        // Stored after the activity is built but before any request, so the lookup and bind calls
        // carry this user's token.
        User.getInstance().storeUserToken(a, "token-student01");
        ClearEditText card = a.findViewById(R.id.cetStudyCard);
        card.getEtValue().setText("   ");
        a.findViewById(R.id.loadingButtonBottom).performClick();
        // Checked at once with no waitFor: a whitespace-only number is refused before any request.
        assertEquals(a.getString(R.string.input_card_num), card.getTips());

        card.getEtValue().setText("SC00000000");
        a.findViewById(R.id.loadingButtonBottom).performClick();
        // An unknown number's refusal reason comes back from the backend, so this polls until the
        // tips text matches.
        waitFor(() -> "卡号不存在".equals(card.getTips()));

        card.getEtValue().setText("SC20260001");
        a.findViewById(R.id.loadingButtonBottom).performClick();
        // tvProject exists only once the card's details are shown, so finding it marks the lookup
        // as done.
        waitFor(() -> a.findViewById(R.id.tvProject) != null);
        // The card's project and class names are kept so the project home can be checked against
        // them later.
        String cardProject = ((TextView) a.findViewById(R.id.tvProject)).getText().toString(), cardClass = ((TextView) a.findViewById(R.id.tvClass)).getText().toString();
        assertEquals("项目学习卡", ((TextView) a.findViewById(R.id.tvCardType)).getText().toString());
        // The same button now binds the shown card rather than looking it up.
        a.findViewById(R.id.loadingButtonBottom).performClick();
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(BindStudyResultActivity.class.getName(), next.getComponent().getClassName());
        // The card's project id 602 is carried to the result screen as dataID, and the stored
        // status of the card becomes 3.
        assertEquals("602", next.getStringExtra("dataID"));
        assertEquals(3, backend.BackendStandIn.data("study_cards.json").getAsJsonObject("cards")
                .getAsJsonObject("SC20260001").get("status").getAsInt());
        BindStudyResultActivity result = Robolectric.buildActivity(BindStudyResultActivity.class, next).setup().get();
        assertEquals(a.getString(R.string.bind_success), ((TextView) result.findViewById(R.id.tv_result)).getText().toString());
        app.util.ClickUtils.lastClickTime = 0; // taps closer than 600 ms are ignored
        result.findViewById(R.id.tv_instant_learning).performClick(); // the bound card's project is entered
        waitFor(() -> shadowOf(result).peekNextStartedActivity() != null);
        Intent learn = shadowOf(result).getNextStartedActivity();
        assertEquals(ProjectDetailH5Activity.class.getName(), learn.getComponent().getClassName());
        assertEquals("602", learn.getStringExtra("openProjectId"));
        ProjectDetailH5Activity project = Robolectric.buildActivity(ProjectDetailH5Activity.class, learn).setup().get(); // an open project's page
        TextView enter = project.findViewById(R.id.tv_enroll);
        waitFor(() -> "进入项目".equals(enter.getText().toString())); // joined: no enrolment asked for
        app.util.ClickUtils.lastClickTime = 0;
        enter.performClick();
        waitFor(() -> shadowOf(project).peekNextStartedActivity() != null);
        Intent home = shadowOf(project).getNextStartedActivity();
        assertEquals(ProjectActivity.class.getName(), home.getComponent().getClassName());
        // The class id is read through User after entering, so it reflects the class chosen from
        // the bound card.
        assertEquals(7201L, User.getInstance().getClassID(project)); // the card's class
        projectHomeShows(home, cardProject, cardClass, "第一阶段：专题研修"); // one name: the card's are the home's
    }

    /** The project home entered: its name, class and stages (the first stage's contents), none of it empty. */
    private static void projectHomeShows(Intent intent, String name, String className, String stage) throws Exception {
        // Built from the intent the project page started, so that intent's extras decide which
        // project the home loads.
        ProjectActivity home = Robolectric.buildActivity(ProjectActivity.class, intent).setup().get();
        TextView projectName = home.findViewById(R.id.project_name);
        waitFor(() -> name.equals(projectName.getText().toString()));
        assertEquals(className, ((TextView) home.findViewById(R.id.class_name)).getText().toString());
        ExpandableListView stages = home.findViewById(R.id.elv);
        // Waits for at least one group so the getGroup(0) call below cannot run against an empty
        // or missing adapter.
        waitFor(() -> stages.getExpandableListAdapter() != null && stages.getExpandableListAdapter().getGroupCount() > 0);
        assertEquals(View.VISIBLE, stages.getVisibility());
        assertEquals(stage, ((ProjectStage) stages.getExpandableListAdapter().getGroup(0)).getName());
        // The first stage must hold exactly two children.
        assertEquals(2, stages.getExpandableListAdapter().getChildrenCount(0));
    }

    /**
     * Follows the same path as the first test with SC20260002, which differs in card type (项目报名卡),
     * project 604 and class 7401. The class name is asserted as 一班 rather than read from the card
     * view.
     */
    @Test
    public void bindsAnEnrolmentCardToItsProjectAndEntersIt() throws Exception {
        BindStudyCardActivity a = Robolectric.buildActivity(BindStudyCardActivity.class).setup().get();
        User.getInstance().storeUserToken(a, "token-student01");
        ((ClearEditText) a.findViewById(R.id.cetStudyCard)).getEtValue().setText("SC20260002");
        a.findViewById(R.id.loadingButtonBottom).performClick();
        // This test waits on tvCardType instead of tvProject; either appears only when the card is
        // shown.
        waitFor(() -> a.findViewById(R.id.tvCardType) != null);
        assertEquals("项目报名卡", ((TextView) a.findViewById(R.id.tvCardType)).getText().toString());
        String cardProject = ((TextView) a.findViewById(R.id.tvProject)).getText().toString();
        a.findViewById(R.id.loadingButtonBottom).performClick();
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        assertEquals("604", shadowOf(a).peekNextStartedActivity().getStringExtra("dataID"));
        assertEquals(3, backend.BackendStandIn.data("study_cards.json").getAsJsonObject("cards")
                .getAsJsonObject("SC20260002").get("status").getAsInt());
        // its project, entered from its page, opens its home in the card's class
        BindStudyResultActivity result = Robolectric.buildActivity(BindStudyResultActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        app.util.ClickUtils.lastClickTime = 0;
        result.findViewById(R.id.tv_instant_learning).performClick(); // 去学习
        waitFor(() -> shadowOf(result).peekNextStartedActivity() != null);
        Intent learn = shadowOf(result).getNextStartedActivity();
        assertEquals("604", learn.getStringExtra("openProjectId"));
        ProjectDetailH5Activity project = Robolectric.buildActivity(ProjectDetailH5Activity.class, learn).setup().get();
        TextView enter = project.findViewById(R.id.tv_enroll);
        waitFor(() -> "进入项目".equals(enter.getText().toString()));
        app.util.ClickUtils.lastClickTime = 0;
        enter.performClick();
        waitFor(() -> shadowOf(project).peekNextStartedActivity() != null);
        Intent home = shadowOf(project).getNextStartedActivity();
        assertEquals(ProjectActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(7401L, User.getInstance().getClassID(project));
        projectHomeShows(home, cardProject, "一班", "第一阶段：班级管理专题");
    }
}
