package com.zalvodex.guorentong.myapplication.project.facetoface;

import static com.zalvodex.guorentong.myapplication.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.FaceProjectDescBean;

import com.zalvodex.guorentong.myapplication.bean.ToDoThingParams;
import com.zalvodex.guorentong.myapplication.mine.notice.TodoListActivity;
import com.zalvodex.guorentong.myapplication.project.facetoface.viewmodel.AccountSignViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/**
 * The face-to-face class home opened with the class detail (as ProjectJumper does): the class
 * header and one tab per part the class has; homework, the certificate and the questionnaires only
 * when the class has them, and the FLAG_HOMEWORK start opens the homework tab.
 */
@RunWith(RobolectricTestRunner.class)
public class FaceProjectDescActivityTest {
    /**
     * %s takes hasTask and %d the certificate state. The JSON has no teaching time, so that field
     * shows --, and accountCount 30 is shown as 30人.
     */
    private static final String CLASS = "{\"data\":{\"projectInfo\":{\"classesId\":\"cls1\",\"projectName\":\"面授班\","
            + "\"classesName\":\"一班\",\"classesSlogan\":\"\",\"hasTask\":%s,\"hasFile\":true,\"hasNaire\":false,"
            + "\"accountCount\":30,\"certificateState\":%d}}}";

    private Activity open(boolean hasTask, int certificateState) {
        FaceProjectDescBean bean = new Gson().fromJson(String.format(CLASS, hasTask, certificateState), FaceProjectDescBean.class);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // FLAG_HOMEWORK asks the class home to open on its homework tab.
        FaceProjectDescActivity.Companion.startWithFlag(host, bean, "", "p1", "s1", "r1", 1, 1,
                FaceProjectDescActivity.FLAG_HOMEWORK);
        Intent intent = Shadows.shadowOf(host).getNextStartedActivity();
        // The intent that startWithFlag started on the plain host is used to build the activity
        // under test.
        return Robolectric.buildActivity(FaceProjectDescActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheClassAndItsTabs() {
        backend.BackendStandIn.start();
        Activity activity = open(true, 1);
        assertEquals("面授班", ((TextView) activity.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("--", ((TextView) activity.findViewById(R.id.tvTeachTimeValue)).getText().toString());
        assertEquals("30人", ((TextView) activity.findViewById(R.id.tvSignInValue)).getText().toString());
        TabLayout tabs = activity.findViewById(R.id.slTab);
        // A class with homework and a certificate has five tabs, with homework at index 3, and the
        // flag has selected that tab.
        assertEquals(5, tabs.getTabCount());
        assertEquals("课后作业", tabs.getTabAt(3).getText().toString());
        assertEquals("证书下载", tabs.getTabAt(4).getText().toString());
        assertEquals(3, ((ViewPager) activity.findViewById(R.id.vpFaceInfo)).getCurrentItem());
    }

    @Test
    public void classWithoutHomeworkOrCertificateHasThreeTabs() {
        backend.BackendStandIn.start();
        Activity activity = open(false, 0);
        TabLayout tabs = activity.findViewById(R.id.slTab);
        assertEquals(3, tabs.getTabCount());
        // When the class has no homework tab, the homework flag leaves the pager on its first
        // page.
        assertEquals(0, ((ViewPager) activity.findViewById(R.id.vpFaceInfo)).getCurrentItem());
    }

    /** An offline course's sign-in as AccountSignViewModel sends it (no screen calls it yet): kept for its class. */
    @Test
    public void signsInToAnOfflineCourse() throws Exception {
        backend.BackendStandIn.start();
        AccountSignViewModel model = new AccountSignViewModel();
        model.requestAccountSignIn(app.util.ApiUrls.getInstance().accountSignUrl(org.robolectric.RuntimeEnvironment.getApplication()), "s1", 1);
        // The result LiveData is set once the request returns, and only then is project 0 read for
        // its stored signType.
        waitFor(() -> model.getSignResult().getValue() != null);
        assertEquals("1", backend.BackendStandIn.data("face_project.json").getAsJsonArray("projects").get(0).getAsJsonObject().get("signType").getAsString());
    }

    /** From a to-do (as the to-do list opens a face-to-face class): the class is fetched and checked, with its questionnaire and certificate tabs; an unknown one shows why. */
    @Test
    public void opensFromATodoAfterTheChecks() throws Exception {
        backend.BackendStandIn.start();
        TodoListActivity todo = Robolectric.buildActivity(TodoListActivity.class).setup().get();
        todo.dispatchByUrlName("5", new ToDoThingParams("s1", "r1", "p1", 1));
        waitFor(() -> Shadows.shadowOf(todo).peekNextStartedActivity() != null);
        Activity activity = Robolectric.buildActivity(FaceProjectDescActivity.class, Shadows.shadowOf(todo).getNextStartedActivity()).setup().get();
        assertEquals("干部履职能力面授班", ((TextView) activity.findViewById(R.id.tvTitle)).getText().toString());
        // This class also opens with the pager at index 3, and here the questionnaire and
        // certificate tabs follow at 4 and 5.
        assertEquals(3, ((ViewPager) activity.findViewById(R.id.vpFaceInfo)).getCurrentItem());
        TabLayout tabs = activity.findViewById(R.id.slTab); // the class has a questionnaire and a certificate
        assertEquals("问卷调查", tabs.getTabAt(4).getText().toString());
        assertEquals("证书下载", tabs.getTabAt(5).getText().toString());

        // The unknown id nope still starts the activity, which shows the backend's error text in
        // its empty view in place of the class.
        todo.dispatchByUrlName("5", new ToDoThingParams("nope", "r1", "p1", 1));
        waitFor(() -> Shadows.shadowOf(todo).peekNextStartedActivity() != null);
        Activity missing = Robolectric.buildActivity(FaceProjectDescActivity.class, Shadows.shadowOf(todo).getNextStartedActivity()).setup().get();
        assertEquals("项目不存在", ((TextView) missing.findViewById(com.zalvodex.guorentong.bbmg.R.id.tv_empty)).getText().toString());
    }
}
