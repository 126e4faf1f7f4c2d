/*
 * Drives ProjectInfoActivity under Robolectric: a plain host activity starts it for project 602
 * and student s9, and the started intent builds the screen. The OK button is tapped three times
 * with different field contents. The first two taps are refused with toasts. The last tap must
 * start MainActivity and leave the unit stored under students.s9.workUnit in BackendStandIn's
 * open_projects.json data.
 */
package com.zalvodex.guorentong.myapplication.openProject;

import static com.zalvodex.guorentong.myapplication.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.zalvodex.guorentong.myapplication.MainActivity;
import com.zalvodex.guorentong.myapplication.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Giving name and work unit to enter a project: an empty unit and a name not in Chinese are caught, then both are saved and the project opens. */
@RunWith(RobolectricTestRunner.class)
public class ProjectInfoActivityTest {
    @Test
    public void savesNameAndUnit() throws Exception {
        backend.BackendStandIn.start();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The name passed here prefills et_name, which the next assertion checks before anything
        // is typed.
        ProjectInfoActivity.start(host, 602L, "7201", "s9", "张三");
        ProjectInfoActivity a = Robolectric.buildActivity(ProjectInfoActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        assertEquals("张三", ((EditText) a.findViewById(R.id.et_name)).getText().toString());

        a.findViewById(R.id.tv_ok).performClick();
        // The unit is checked before the name: with the prefilled Chinese name and an empty unit,
        // the unit message is the latest toast.
        assertEquals("请输入工作单位", ShadowToast.getTextOfLatestToast());

        ((EditText) a.findViewById(R.id.et_unit)).setText("第一中学");
        ((EditText) a.findViewById(R.id.et_name)).setText("Tom");
        // The sleep keeps this tap out of the 600 ms window that follows the previous tap.
        Thread.sleep(700);
        a.findViewById(R.id.tv_ok).performClick();
        assertEquals("姓名请输入中文，最多可输入15个字", ShadowToast.getTextOfLatestToast());

        ((EditText) a.findViewById(R.id.et_name)).setText("张三");
        Thread.sleep(700); // a second tap within 600 ms is ignored
        a.findViewById(R.id.tv_ok).performClick();
        // Saving completes asynchronously, so the test polls until an intent is queued before
        // reading it and the stored unit.
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("第一中学", backend.BackendStandIn.data("open_projects.json")
                .getAsJsonObject("students").getAsJsonObject("s9").get("workUnit").getAsString());
    }
}
