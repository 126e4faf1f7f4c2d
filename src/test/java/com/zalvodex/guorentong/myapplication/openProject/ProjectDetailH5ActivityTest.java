package com.zalvodex.guorentong.myapplication.openProject;

import static com.zalvodex.guorentong.myapplication.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A project's detail page: a free project enrols, then offers to enter it, which asks for a class. */
@RunWith(RobolectricTestRunner.class)
public class ProjectDetailH5ActivityTest {
    @Test
    public void enrolsThenChoosesAClass() throws Exception {
        backend.BackendStandIn.start();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        User.getInstance().storeUserToken(host, "token-student01");
        ProjectDetailH5Activity.launch(host, "601");
        ProjectDetailH5Activity a = Robolectric.buildActivity(ProjectDetailH5Activity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        TextView enroll = a.findViewById(R.id.tv_enroll);
        waitFor(() -> enroll.getText().toString().equals("在线报名"));

        enroll.performClick();
        waitFor(() -> "报名成功".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> enroll.getText().toString().equals("进入项目"));

        Thread.sleep(700); // a second tap within 600 ms is ignored
        enroll.performClick();
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(SelectClassActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(4, next.getIntExtra("selectClassTag", -1));
        assertEquals(601L, next.getLongExtra("projectID", -1));
    }
}
