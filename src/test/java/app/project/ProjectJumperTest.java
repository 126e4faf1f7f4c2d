package app.project;

import static com.zalvodex.guorentong.myapplication.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.ToDoThingParams;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.mine.notice.TodoListActivity;
import com.zalvodex.guorentong.myapplication.project.ProjectActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A to-do of a study project: the jumper asks the backend where entering the project leads. */
@RunWith(RobolectricTestRunner.class)
public class ProjectJumperTest {
    @Before
    public void startBackend() {
        backend.BackendStandIn.start();
    }

    @Test
    public void entersAJoinedProjectAndExplainsWhyNotOtherwise() throws Exception {
        TodoListActivity todo = Robolectric.buildActivity(TodoListActivity.class).setup().get();

        todo.dispatchByUrlName("6", new ToDoThingParams("501", null, null, 0));
        waitFor(() -> shadowOf(todo).peekNextStartedActivity() != null);
        assertEquals(ProjectActivity.class.getName(), shadowOf(todo).getNextStartedActivity().getComponent().getClassName());
        assertEquals(501L, User.getInstance().getProjectID(todo));
        assertEquals(7001L, User.getInstance().getClassID(todo));

        todo.dispatchByUrlName("6", new ToDoThingParams("502", null, null, 0));
        waitFor(() -> todo.getString(R.string.dont_join_item).equals(ShadowToast.getTextOfLatestToast()));
    }
}
