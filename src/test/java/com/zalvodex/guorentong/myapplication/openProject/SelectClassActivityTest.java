/*
 * Covers SelectClassActivity opened with selectClassTag 4 for project 601. The class list loads
 * into rv_class, and a row tap raises a confirm dialog whose positive button joins that class and
 * starts ProjectActivity. The first test checks the row order, the back arrow and the class ID
 * stored on User. The second builds the started ProjectActivity and waits for its project name,
 * class name and first stage. Before doing so it clears the ApiClientManager instance and the
 * last-click time, static state left over from the first test.
 */
package com.zalvodex.guorentong.myapplication.openProject;

import static com.zalvodex.guorentong.myapplication.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.project.ProjectActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Choosing a class of a project: the classes list, the chosen one is joined and the project opens. */
@RunWith(RobolectricTestRunner.class)
public class SelectClassActivityTest {
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w411dp-h891dp")
    public void joinsTheChosenClass() throws Exception {
        backend.BackendStandIn.start();
        // as ProjectDetailH5Activity opens it (entrance type 4)
        Intent intent = new Intent().putExtra("selectClassTag", 4).putExtra("projectID", 601L);
        SelectClassActivity a = Robolectric.buildActivity(SelectClassActivity.class, intent).setup().get();
        RecyclerView list = a.findViewById(R.id.rv_class);
        // Each poll measures the list and lays it out on a 1080x4000 box so that bound rows become
        // child views; the wait ends once at least two classes are present.
        waitFor(() -> {
            list.measure(0, 0);
            list.layout(0, 0, 1080, 4000);
            return list.getChildCount() >= 2;
        });
        waitFor(() -> ((android.view.ViewGroup) a.findViewById(R.id.title_back)).getChildAt(0).getWidth() > 0); // the back arrow shows
        // Child 1 is the second row, so 二班 must be listed second.
        assertEquals("二班", ((TextView) list.getChildAt(1).findViewById(R.id.tv_class_name)).getText().toString());

        // The row tap only raises the confirm dialog; the join waits for its positive button.
        list.getChildAt(1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        assertEquals(ProjectActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // After the join, User holds 7102, the ID of 二班 in the served data.
        assertEquals(7102L, User.getInstance().getClassID(a));
    }

    /** The class joined (一班 of 601), the project's home shows its name, that class and its stages. */
    @Test
    public void joiningAClassEntersItsHome() throws Exception {
        backend.BackendStandIn.start();
        // Setting sInstance to null makes the next request build a client for this test's
        // application.
        app.api.ApiClientManager.sInstance = null; // the other test's client belongs to its app
        SelectClassActivity a = Robolectric.buildActivity(SelectClassActivity.class, new Intent().putExtra("selectClassTag", 4).putExtra("projectID", 601L)).setup().get();
        RecyclerView list = a.findViewById(R.id.rv_class);
        waitFor(() -> {
            list.measure(0, 0);
            list.layout(0, 0, 1080, 4000);
            return list.getChildCount() >= 2;
        });
        app.util.ClickUtils.lastClickTime = 0; // the other test's last tap must not swallow this one
        list.getChildAt(0).performClick(); // 一班
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null); // joined, it enters the project
        // The started intent is handed to a real ProjectActivity build, so the home opens on the
        // class just joined.
        ProjectActivity home = Robolectric.buildActivity(ProjectActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        // The project info arrives asynchronously, so the name is awaited before the class name is
        // asserted.
        waitFor(() -> "新教师入职培训".equals(((TextView) home.findViewById(R.id.project_name)).getText().toString()));
        assertEquals("一班", ((TextView) home.findViewById(R.id.class_name)).getText().toString());
        android.widget.ExpandableListView stages = home.findViewById(R.id.elv);
        waitFor(() -> stages.getExpandableListAdapter() != null && stages.getExpandableListAdapter().getGroupCount() > 0);
        // The adapter's group 0 is a ProjectStage bean; its name is the first stage of the
        // project.
        assertEquals("第一阶段：入职研修", ((com.zalvodex.guorentong.myapplication.bean.ProjectStage) stages.getExpandableListAdapter().getGroup(0)).getName());
    }
}
