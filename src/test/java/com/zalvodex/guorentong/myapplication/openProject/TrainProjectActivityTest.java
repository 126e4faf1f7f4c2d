/*
 * Exercises TrainProjectActivity's project list in rv_lesson against BackendStandIn. The first
 * test replaces the entrance-check route for project 602 to capture the parameters sent with it.
 * It then taps the 602 row and checks the detail intent and the captured values, and on a
 * phone-size screen checks that rows and the footer span the list's width. The other tests search
 * through SearchActivity, whose result is handed back by hand, and narrow the list by the category
 * popup, the charge checkbox and the state radio button. After each step they compare the output
 * of the titles helper.
 */
package com.zalvodex.guorentong.myapplication.openProject;

import static com.zalvodex.guorentong.myapplication.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.firstPage.SearchActivity;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The open training projects: the list shows, a tap checks the project's entrance and opens its detail page; a search
 * narrows the list, so do a category, the charged-only filter and the state filter.
 */
@RunWith(RobolectricTestRunner.class)
public class TrainProjectActivityTest {
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void listsProjectsAndOpensOne() throws Exception {
        backend.BackendStandIn.start();
        Map<String, String> asked = new ConcurrentHashMap<>(); // what the entrance check of project 602 was sent
        // The handler copies the request parameters into asked and answers with success,
        // resultCode 0 and, as data, the entrance object stored for 602 in open_projects.json.
        backend.BackendStandIn.route("GET", "/v1/project/enroll/index/handle/602", (r, p) -> {
            asked.putAll(p);
            com.google.gson.JsonObject body = com.google.gson.JsonParser.parseString("{\"success\":true,\"resultCode\":0}").getAsJsonObject();
            body.add("data", backend.BackendStandIn.data("open_projects.json").getAsJsonObject("projects").getAsJsonObject("602").get("entrance"));
            return backend.BackendStandIn.answer(body);
        });
        TrainProjectActivity a = Robolectric.buildActivity(TrainProjectActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.rv_lesson);
        // Two children are needed because child 1, the second project, is the 602 row tapped
        // below.
        waitFor(() -> list.getChildCount() >= 2);
        assertEquals(list.getWidth(), list.getChildAt(1).getWidth()); // on a phone a project spans the list
        waitFor(() -> ((android.view.ViewGroup) a.findViewById(R.id.title_back)).getChildAt(0).getWidth() > 0); // the back arrow shows
        // the title starts with the state tag (an image span)
        assertTrue(((TextView) list.getChildAt(1).findViewById(R.id.tv_title)).getText().toString().endsWith("骨干教师研修班"));
        TextView learners = list.getChildAt(1).findViewById(R.id.tv_study_people);
        assertTrue(learners.isShown() && learners.getText().toString().equals("40人学习")); // its learner count shows

        // The entrance check runs asynchronously before the detail page is started, hence the wait
        // for the intent.
        list.getChildAt(1).performClick();
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ProjectDetailH5Activity.class.getName(), next.getComponent().getClassName());
        assertEquals("602", next.getStringExtra("openProjectId"));
        assertEquals("13145854983311", asked.get("platformId")); // the check is asked on the app's platform
        assertEquals("602", asked.get("projectId"));
        list.scrollToPosition(3); // the footer after the three, below them on a phone
        // scrollToPosition only requests a scroll; the holder for position 3 exists once a layout
        // pass has run, so the test polls for it.
        waitFor(() -> list.findViewHolderForAdapterPosition(3) != null);
        assertEquals(list.getWidth(), list.findViewHolderForAdapterPosition(3).itemView.getWidth()); // spans the list too
    }

    @Test
    public void searchesByKeyword() throws Exception {
        backend.BackendStandIn.start();
        app.util.ClickUtils.lastClickTime = 0;
        TrainProjectActivity a = Robolectric.buildActivity(TrainProjectActivity.class).setup().get();
        // save_layout starts SearchActivity; that same intent is later passed to receiveResult so
        // that the result is matched to it.
        a.findViewById(R.id.save_layout).performClick();
        Intent search = shadowOf(a).getNextStartedActivity();
        SearchActivity s = Robolectric.buildActivity(SearchActivity.class, search).setup().get();
        ((EditText) s.findViewById(R.id.et_search)).setText("骨干");
        s.findViewById(R.id.tv_search).performClick();
        // The code and intent that SearchActivity set are delivered to the list screen here, which
        // triggers the keyword search.
        shadowOf(a).receiveResult(search, shadowOf(s).getResultCode(), shadowOf(s).getResultIntent());
        RecyclerView list = a.findViewById(R.id.rv_lesson);
        // With the keyword 骨干 the list must hold exactly one project and the footer.
        waitFor(() -> {
            list.measure(0, 0);
            list.layout(0, 0, 1080, 4000);
            return list.getChildCount() == 2 && ((TextView) list.getChildAt(0).findViewById(R.id.tv_title)).getText().toString().endsWith("骨干教师研修班"); // the course found and the footer
        });
    }

    /** The list's titles, each followed by ";" (a title starts with its state tag, an image span, dropped here). */
    private static String titles(RecyclerView list) {
        // The list is measured and laid out first so that its children reflect the adapter's
        // current data.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.tv_title);
            if (title != null) shown.append(title.getText().toString().replaceAll("^[^\\u4e00-\\u9fa5]*", "")).append(';');
        }
        return shown.toString();
    }

    @Test
    public void narrowsByCategoryAndCharge() throws Exception {
        backend.BackendStandIn.start();
        app.util.ClickUtils.lastClickTime = 0;
        TrainProjectActivity a = Robolectric.buildActivity(TrainProjectActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.rv_lesson);
        // The unfiltered list holds all three projects in this order; the later steps narrow it.
        waitFor(() -> titles(list).equals("新教师入职培训;骨干教师研修班;信息化教学能力提升（收费）;"));

        a.findViewById(R.id.tv_project_category).performClick();
        // The category list opens in a PopupWindow, reached through the application shadow's
        // latest popup.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        ListView categories = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.listview);
        categories.performItemClick(categories, 1, 1); // 班级管理
        // Category 1 removes 新教师入职培训 and leaves the other two projects.
        waitFor(() -> titles(list).equals("骨干教师研修班;信息化教学能力提升（收费）;"));

        a.findViewById(R.id.tv_filter).performClick();
        android.view.View panel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((CheckBox) panel.findViewById(R.id.cb_charge_enroll)).setChecked(true);
        panel.findViewById(R.id.tv_ok).performClick();
        waitFor(() -> titles(list).equals("信息化教学能力提升（收费）;"));
    }

    @Test
    public void narrowsByState() throws Exception {
        backend.BackendStandIn.start();
        app.util.ClickUtils.lastClickTime = 0;
        TrainProjectActivity a = Robolectric.buildActivity(TrainProjectActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.rv_lesson);
        waitFor(() -> titles(list).equals("新教师入职培训;骨干教师研修班;信息化教学能力提升（收费）;"));

        a.findViewById(R.id.tv_filter).performClick();
        android.view.View panel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Calling performClick on the radio button selects it.
        panel.findViewById(R.id.rb_select_going).performClick(); // 进行中: no project of the list is going
        panel.findViewById(R.id.tv_ok).performClick();
        TextView empty = a.findViewById(com.zalvodex.guorentong.bbmg.R.id.tv_empty);
        // An empty result gives titles an empty string, and tv_empty (from the bbmg module's R)
        // must show no_content_new.
        waitFor(() -> titles(list).isEmpty() && a.getString(R.string.no_content_new).equals(empty.getText().toString()));
    }
}
