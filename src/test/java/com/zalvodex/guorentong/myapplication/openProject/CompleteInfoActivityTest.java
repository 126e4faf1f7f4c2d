package com.zalvodex.guorentong.myapplication.openProject;

import static com.zalvodex.guorentong.myapplication.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Enrolling in a project that asks for information: the detail page opens the form with its
 * explanation; with a required field empty the form is not sent; filled in, it enrols with the
 * dictionary's id for a chosen value.
 */
@RunWith(RobolectricTestRunner.class)
public class CompleteInfoActivityTest {
    @Test
    public void asksForEveryRequiredFieldThenEnrols() throws Exception {
        backend.BackendStandIn.start();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        User.getInstance().storeUserToken(host, "token-student01");
        ProjectDetailH5Activity.launch(host, "602");
        ProjectDetailH5Activity detail = Robolectric.buildActivity(ProjectDetailH5Activity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        TextView enroll = detail.findViewById(R.id.tv_enroll);
        waitFor(() -> enroll.getText().toString().equals("在线报名"));
        enroll.performClick();
        CompleteInfoActivity a = Robolectric.buildActivity(CompleteInfoActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();

        RecyclerView rows = a.findViewById(R.id.rvCompleteInfo);
        // header, "基本信息", 姓名, 性别, "工作信息", 学段, 工作单位
        waitFor(() -> {
            rows.measure(0, 0);
            rows.layout(0, 0, 1080, 6000);
            return rows.getChildCount() == 7;
        });
        assertNotNull(a.getSupportFragmentManager().findFragmentByTag("EnrollInfoInputExplainBottomSheetDialogFragment"));

        JsonObject project = backend.BackendStandIn.data("open_projects.json").getAsJsonObject("projects").getAsJsonObject("602");
        a.findViewById(R.id.rightTv).performClick();
        waitFor(() -> true);
        assertFalse(project.has("enrolled"));

        ((EditText) rows.getChildAt(6).findViewById(R.id.etValue)).setText("第一中学");
        Thread.sleep(900); // the title's action ignores a second tap within 800 ms
        a.findViewById(R.id.rightTv).performClick();
        waitFor(a::isFinishing);
        assertEquals("报名成功", ShadowToast.getTextOfLatestToast());
        JsonObject form = project.getAsJsonObject("enrolled");
        assertEquals("第一中学", form.get("5").getAsString());
        assertEquals("d12", form.get("14").getAsString());
    }
}
