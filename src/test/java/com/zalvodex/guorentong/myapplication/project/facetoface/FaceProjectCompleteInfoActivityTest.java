package com.zalvodex.guorentong.myapplication.project.facetoface;

import static com.zalvodex.guorentong.myapplication.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.ToDoThingParams;
import com.zalvodex.guorentong.myapplication.mine.notice.TodoListActivity;
import com.zalvodex.guorentong.myapplication.widget.ClearEditText;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * A face-to-face project that needs the trainee's information first (opened from a to-do): the
 * form loads with its values matched to the dictionaries; with a required field empty it is not
 * sent; picked from the remote dictionaries, dated and filled in, it is submitted by the values' ids.
 */
@RunWith(RobolectricTestRunner.class)
public class FaceProjectCompleteInfoActivityTest {
    @Before
    public void start() {
        backend.BackendStandIn.start();
        app.util.ClickUtils.lastClickTime = 0;
    }

    private static ClearEditText field(RecyclerView rows, int row) {
        return rows.getChildAt(row).findViewById(R.id.cetField);
    }

    /** Taps the row's picker and confirms the given entry of its first wheel (-1: as it opens). */
    private static void pick(RecyclerView rows, int row, int entry) {
        field(rows, row).performClick();
        ArrayList<View> confirm = new ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(confirm, "确定", View.FIND_VIEWS_WITH_TEXT);
        ViewGroup wheels = (ViewGroup) ((ViewGroup) confirm.get(0).getParent().getParent()).getChildAt(1);
        if (entry >= 0) ((NumberPicker) wheels.getChildAt(0)).setValue(entry);
        confirm.get(0).performClick();
    }

    @Test
    public void completesTheInformationThenSubmits() throws Exception {
        TodoListActivity todo = Robolectric.buildActivity(TodoListActivity.class).setup().get();
        todo.dispatchByUrlName("5", new ToDoThingParams("s2", "r1", "p2", 1));
        waitFor(() -> shadowOf(todo).peekNextStartedActivity() != null);
        FaceProjectCompleteInfoActivity a = Robolectric.buildActivity(FaceProjectCompleteInfoActivity.class,
                shadowOf(todo).getNextStartedActivity()).setup().get();
        RecyclerView rows = a.findViewById(R.id.rvCompleteInfo);
        // header, 姓名, 性别, 职务, 单位级别, 参加工作时间, 工作单位
        waitFor(() -> {
            rows.measure(0, 0);
            rows.layout(0, 0, 1080, 6000);
            return rows.getChildCount() == 7 && "区县级".equals(field(rows, 4).getShowText());
        });
        assertEquals("男", field(rows, 2).getShowText());

        pick(rows, 3, 1); // 教研员
        pick(rows, 4, 1); // 市级
        pick(rows, 5, -1); // today
        a.findViewById(R.id.rightTv).performClick(); // 工作单位 is still empty
        waitFor(() -> true);
        JsonObject project = backend.BackendStandIn.data("face_project.json").getAsJsonArray("projects").get(1).getAsJsonObject();
        assertFalse(project.has("submitted"));

        field(rows, 6).getEtValue().setText("第一中学");
        Thread.sleep(900); // the title's action ignores a second tap within 800 ms
        a.findViewById(R.id.rightTv).performClick();
        waitFor(a::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertEquals(2, shadowOf(a).getResultCode());
        JsonObject sent = project.getAsJsonObject("submitted");
        assertEquals("stu2", sent.get("studentId").getAsString());
        assertEquals("1", sent.get("2").getAsString());
        assertEquals("du2", sent.get("12").getAsString());
        assertEquals("lu2", sent.get("20").getAsString());
        assertEquals("第一中学", sent.get("5").getAsString());
        assertEquals(new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()), sent.get("10").getAsString());
    }

    /** A form the backend cannot give says why, and the submit action is taken away. */
    @Test
    public void aFormThatCannotLoadCannotBeSubmitted() throws Exception {
        android.app.Activity host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        FaceProjectCompleteInfoActivity.Companion.startForResult(host, "p9", "nope", "r1", 1);
        FaceProjectCompleteInfoActivity a = Robolectric.buildActivity(FaceProjectCompleteInfoActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        waitFor(() -> "项目不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, a.findViewById(R.id.rightTv).getVisibility());
    }
}
