package com.zalvodex.guorentong.myapplication.openLesson;

import static com.zalvodex.guorentong.myapplication.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.firstPage.SearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The open-course catalog: courses list; a suspended one is refused, another opens its intro page; a search narrows the
 * list, so do a category, the order and the filters.
 */
@RunWith(RobolectricTestRunner.class)
public class TrainLessonActivityTest {
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void listsCoursesAndOpensOne() throws Exception {
        backend.BackendStandIn.start();
        TrainLessonActivity a = Robolectric.buildActivity(TrainLessonActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.rv_lesson);
        // At least two rows are needed because rows 1 and 0 are both tapped below.
        waitFor(() -> list.getChildCount() >= 2);
        assertEquals(list.getWidth(), list.getChildAt(1).getWidth()); // on a phone a course spans the list
        waitFor(() -> ((android.view.ViewGroup) a.findViewById(R.id.title_back)).getChildAt(0).getWidth() > 0); // the back arrow shows
        assertEquals("班主任工作艺术", ((TextView) list.getChildAt(1).findViewById(R.id.tv_title)).getText().toString());
        assertFalse(a.findViewById(com.zalvodex.guorentong.bbmg.R.id.tv_empty).isShown()); // no 正在加载 over the loaded list
        assertEquals("¥99", ((TextView) list.getChildAt(1).findViewById(R.id.tv_price)).getText().toString()); // a charged course's price

        app.util.ClickUtils.lastClickTime = 0; // no tap of a previous test within the fast-click window
        // Row 1 is the suspended course, so the tap ends in a toast and starts no activity.
        list.getChildAt(1).performClick();
        waitFor(() -> "该项目已停课".equals(ShadowToast.getTextOfLatestToast()));

        Thread.sleep(700); // a second tap within 600 ms is ignored
        list.getChildAt(0).performClick();
        // peek leaves the intent queued, so getNextStartedActivity on the next line still returns
        // it.
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(OpenCourseDescActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("301", next.getStringExtra("courseId"));
    }

    @Test
    public void searchesByKeyword() throws Exception {
        backend.BackendStandIn.start();
        app.util.ClickUtils.lastClickTime = 0;
        TrainLessonActivity a = Robolectric.buildActivity(TrainLessonActivity.class).setup().get();
        // The tapped view starts the search screen, and its intent is kept so that receiveResult
        // can match the reply to it.
        a.findViewById(R.id.save_layout).performClick();
        Intent search = shadowOf(a).getNextStartedActivity();
        // Built from the captured intent, the search screen gets the same extras the catalog sent.
        SearchActivity s = Robolectric.buildActivity(SearchActivity.class, search).setup().get();
        ((EditText) s.findViewById(R.id.et_search)).setText("班主任");
        s.findViewById(R.id.tv_search).performClick();
        // The search screen's result code and data are handed back to the catalog as if it had
        // finished.
        shadowOf(a).receiveResult(search, shadowOf(s).getResultCode(), shadowOf(s).getResultIntent());
        RecyclerView list = a.findViewById(R.id.rv_lesson);
        waitFor(() -> {
            // Measuring and laying out by hand at 1080 × 4000 makes the RecyclerView attach its
            // rows, so getChildCount counts them.
            list.measure(0, 0);
            list.layout(0, 0, 1080, 4000);
            return list.getChildCount() == 2 && ((TextView) list.getChildAt(0).findViewById(R.id.tv_title)).getText().toString().endsWith("班主任工作艺术"); // the course found and the footer
        });
    }

    /** The titles the list shows, each followed by ";". */
    private static String titles(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.tv_title);
            // Rows without a tv_title are skipped, so they add nothing: three courses A, B and C
            // give "A;B;C;".
            if (title != null) shown.append(title.getText()).append(';');
        }
        return shown.toString();
    }

    private static android.view.View popup() {
        // Each menu tap opens its own popup, so a call made after a tap reads the menu that tap
        // opened.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    @Test
    public void narrowsByCategoryOrderAndFilters() throws Exception {
        backend.BackendStandIn.start();
        app.util.ClickUtils.lastClickTime = 0;
        TrainLessonActivity a = Robolectric.buildActivity(TrainLessonActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.rv_lesson);
        // The full catalog, in its starting order, before any narrowing.
        waitFor(() -> titles(list).equals("教师信息技术应用能力提升;班主任工作艺术;教育科研方法;"));

        a.findViewById(R.id.tv_lesson_category).performClick();
        // Only this first menu is waited for; the later menus are read straight after their taps.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        ListView categories = popup().findViewById(R.id.listview);
        categories.performItemClick(categories, 0, 0); // 学科教学
        // The category drops 班主任工作艺术 and keeps the other two in their order.
        waitFor(() -> titles(list).equals("教师信息技术应用能力提升;教育科研方法;"));

        app.util.ClickUtils.lastClickTime = 0;
        a.findViewById(R.id.tv_study_people_max).performClick();
        ListView orders = popup().findViewById(R.id.listview);
        orders.performItemClick(orders, 1, 1); // the latest first
        // The same two courses, now in reverse order.
        waitFor(() -> titles(list).equals("教育科研方法;教师信息技术应用能力提升;"));

        app.util.ClickUtils.lastClickTime = 0;
        a.findViewById(R.id.tv_filter).performClick();
        GridView filters = popup().findViewById(R.id.gv_filter);
        // The first cell is built from the grid's adapter, not read from the grid's children, and
        // its checkbox is tapped.
        filters.getAdapter().getView(0, null, filters).findViewById(R.id.cb_filter).performClick(); // free
        app.util.ClickUtils.lastClickTime = 0;
        // popup() still returns the filter popup, because nothing else has opened since.
        popup().findViewById(R.id.tv_ok).performClick();
        // Of the two remaining courses, only one passes the free filter.
        waitFor(() -> titles(list).equals("教师信息技术应用能力提升;"));
    }
}
