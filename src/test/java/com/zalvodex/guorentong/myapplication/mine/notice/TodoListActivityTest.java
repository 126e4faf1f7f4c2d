package com.zalvodex.guorentong.myapplication.mine.notice;

import static com.zalvodex.guorentong.myapplication.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.project.facetoface.FaceProjectCompleteInfoActivity;
import com.zalvodex.guorentong.myapplication.project.facetoface.FaceProjectDescActivity;
import com.zalvodex.guorentong.myapplication.widget.recyclerview.SwipeRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** To-dos, from the message centre: tapping one marks it read and opens its face-to-face project; the to-do popup marks it read too. */
@RunWith(RobolectricTestRunner.class)
public class TodoListActivityTest {
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void opensATodoFromTheMessageCentre() throws Exception {
        backend.BackendStandIn.start();
        NoticeActivity notice = Robolectric.buildActivity(NoticeActivity.class).setup().get();
        notice.findViewById(R.id.clTodo).performClick();
        Intent todo = shadowOf(notice).getNextStartedActivity();
        assertEquals(TodoListActivity.class.getName(), todo.getComponent().getClassName());

        TodoListActivity a = Robolectric.buildActivity(TodoListActivity.class, todo).setup().get();
        SwipeRecyclerView srv = a.findViewById(R.id.srv);
        // Rows arrive after setup through the same adapter type the system messages use, so the
        // test waits for both to-dos before laying the list out.
        waitFor(() -> ((SystemMessageListAdapter) srv.getAdapter()).getDataCount() == 2);
        RecyclerView rv = srv.getRecyclerView();
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 2000);
        assertEquals("请完成面授课程签到", ((TextView) rv.getChildAt(0).findViewById(R.id.tvTitle)).getText().toString());
        rv.getChildAt(0).performClick();
        // peekNextStartedActivity leaves the intent in place, so the wait does not use up the one
        // read on the next line.
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(FaceProjectDescActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("s1", next.getStringExtra("subid"));
        waitFor(() -> backend.BackendStandIn.data("todo_list.json").getAsJsonArray("data")
                .get(0).getAsJsonObject().get("readFlag").getAsInt() == 0);

        rv.getChildAt(1).performClick(); // class s2 asks for the trainee's information first: its form opens
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent form = shadowOf(a).getNextStartedActivity();
        assertEquals(FaceProjectCompleteInfoActivity.class.getName(), form.getComponent().getClassName());
        assertEquals("s2", form.getStringExtra("subid"));
    }

    @Test
    public void theTodoPopupMarksItsTodoRead() throws Exception {
        backend.BackendStandIn.start();
        com.google.gson.JsonObject todo = backend.BackendStandIn.data("todo_list.json").getAsJsonArray("data").get(0).getAsJsonObject();
        // The JsonObject is the backend's own entry, so setting readFlag 1 here makes the to-do
        // unread, and the wait below passes only once the popup's click sets it to 0 again.
        todo.addProperty("readFlag", 1);
        TodoListActivity a = Robolectric.buildActivity(TodoListActivity.class).setup().get();
        ui.todo.TodoPopupWindow popup = new ui.todo.TodoPopupWindow(a);
        popup.bindData(new com.google.gson.Gson().fromJson(todo, com.zalvodex.guorentong.myapplication.bean.TodoThingResponseData.class));
        popup.getContentView().findViewById(R.id.tvNotice).performClick();
        waitFor(() -> todo.get("readFlag").getAsInt() == 0);
    }
}
