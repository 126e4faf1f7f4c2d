package com.zalvodex.guorentong.myapplication.openProject;

import static com.zalvodex.guorentong.myapplication.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvodex.guorentong.myapplication.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The project enrolment form: an empty required field is caught, a filled form enrols. */
@RunWith(RobolectricTestRunner.class)
public class EnrollInfo2ActivityTest {
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w411dp-h891dp")
    public void checksTheFormAndEnrols() throws Exception {
        backend.BackendStandIn.start();
        Intent intent = new Intent().putExtra("projectID", 7L);
        EnrollInfo2Activity a = Robolectric.buildActivity(EnrollInfo2Activity.class, intent).setup().get();
        RecyclerView list = a.findViewById(R.id.rv_enroll_info);
        // card header, "基本信息", 姓名, 手机号, "工作信息", 部门 (职务 is not asked)
        waitFor(() -> {
            list.measure(0, 0);
            list.layout(0, 0, 1080, 4000);
            // Rows 2 and 5 are the inputs filled below.
            return list.getChildCount() == 6;
        });

        waitFor(() -> ((android.view.ViewGroup) a.findViewById(R.id.title_back)).getChildAt(0).getWidth() > 0); // the back arrow shows
        a.findViewById(R.id.tv_ok).performClick();
        // Asserted without waiting, so the empty-name check has shown its toast by the time the
        // click returns.
        assertEquals("姓名不能为空", ShadowToast.getTextOfLatestToast());

        ((EditText) list.getChildAt(2).findViewById(R.id.et_enroll_value)).setText("张三");
        ((EditText) list.getChildAt(5).findViewById(R.id.et_enroll_value)).setText("教务处");
        a.findViewById(R.id.tv_ok).performClick();
        // The second submit goes to the backend, so the activity finishes only later.
        waitFor(a::isFinishing);
        assertEquals("报名成功", ShadowToast.getTextOfLatestToast());
        // The caller receives result code 3.
        assertEquals(3, shadowOf(a).getResultCode());
        assertEquals("教务处", backend.BackendStandIn.data("project_enroll_form.json")
                .getAsJsonObject("enrolled").getAsJsonObject("7").get("workDepartment").getAsString());
    }
}
