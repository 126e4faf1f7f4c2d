/*
 * Drives the study-hours screen and its filter screen under Robolectric against the backend
 * started before every test. It reads the year totals, the per-category list and the record list
 * once their loads finish. findRecords searches the view tree for the record list, because the
 * test reaches it only through its container. One test routes a paged endpoint of its own and
 * calls the screen's StudyRecordListViewModel directly to load a first and a second page. The
 * filter tests hand the filter screen's result back to the record screen by hand.
 */
package com.zalvodex.guorentong.myapplication.mine.studytime;

import static com.zalvodex.guorentong.myapplication.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvodex.guorentong.myapplication.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Study hours: the year's totals and hours per category, the record list, and the filter by year and dates. */
@RunWith(RobolectricTestRunner.class)
public class StudyTimeRecordActivityTest {
    @Before
    public void startBackend() {
        // Each test gets a freshly started backend; the paging test starts it again only to learn
        // its base address.
        backend.BackendStandIn.start();
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void showsTotalsCategoryHoursAndRecords() throws Exception {
        StudyTimeRecordActivity a = Robolectric.buildActivity(StudyTimeRecordActivity.class).setup().get();
        // Running the main looper's queue lets posted view work finish before the title row is
        // read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The title row is the first child of the isvg container: its child 0 holds the title and
        // child 1 the edit action.
        android.view.ViewGroup titleRow = (android.view.ViewGroup) ((android.view.ViewGroup) a.findViewById(R.id.isvg)).getChildAt(0);
        assertTrue("学时学分记录".equals(((TextView) titleRow.getChildAt(0)).getText().toString()) && !titleRow.getChildAt(1).isShown()); // the read-only record shows no 编辑
        TextView total = a.findViewById(R.id.tvAllStudyTimeValue);
        RecyclerView categories = a.findViewById(R.id.rvTime);
        // The year total and the full category list come from separate loads, so one wait covers
        // both before either is read.
        waitFor(() -> "12".equals(total.getText().toString()) && categories.getAdapter().getItemCount() == 10); // (8 without hours)
        assertEquals("3", ((TextView) a.findViewById(R.id.tvAllStudyScoreValue)).getText().toString());
        categories.measure(0, 0);
        // Laying out the category list creates its rows; child 0 is the first category.
        categories.layout(0, 0, 1000, 1000);
        assertEquals("8", ((TextView) categories.getChildAt(0).findViewById(R.id.tvTimeValue)).getText().toString());
        assertEquals("公需科目", ((TextView) categories.getChildAt(0).findViewById(R.id.tvTime)).getText().toString());
        StudyRecordListAdapter records = (StudyRecordListAdapter) ((RecyclerView) findRecords(a)).getAdapter();
        waitFor(() -> records.getDataCount() == 2);
        // Records keep the backend's order, and the second one is read here.
        assertEquals("专业技能提升班", records.getDatas().get(1).getProjectName());
    }

    /** Past a first page of ten records, the next load asks for page 2: its rows follow the first page's. */
    @Test
    public void theNextPageAfterTheFirstIsPageTwo() throws Exception {
        String base = backend.BackendStandIn.start();
        // Page 1 answers ten rows and any other page five, so the two pages hold 10 + 5 = 15 rows,
        // the totalCount given in the body.
        backend.BackendStandIn.route("GET", "/paged/records", (r, p) -> {
            int page = Integer.parseInt(p.get("pageNum"));
            com.google.gson.JsonArray rows = new com.google.gson.JsonArray();
            for (int i = 0; i < (page == 1 ? 10 : 5); i++) {
                // Every row copies the first stored record; deepCopy keeps the renaming below from
                // changing the backend's data.
                com.google.gson.JsonObject row = backend.BackendStandIn.data("study_record_list.json").getAsJsonArray("data").get(0).getAsJsonObject().deepCopy();
                row.addProperty("projectName", "page " + page + " row " + i);
                rows.add(row);
            }
            // totalCount is given as a string in this body, and pageSize is 10.
            com.google.gson.JsonObject body = com.google.gson.JsonParser.parseString("{\"success\":true,\"resultCode\":0,\"page\":{\"pageSize\":10,\"totalCount\":\"15\"}}").getAsJsonObject();
            body.add("data", rows);
            return backend.BackendStandIn.answer(body);
        });
        StudyTimeRecordActivity a = Robolectric.buildActivity(StudyTimeRecordActivity.class).setup().get();
        StudyRecordListAdapter records = (StudyRecordListAdapter) ((RecyclerView) findRecords(a)).getAdapter();
        // The screen's own first load must be done before the list is reloaded; otherwise its two
        // rows could arrive after the paged ones.
        waitFor(() -> records.getDataCount() == 2);
        // ViewModelProvider on the activity returns the instance the screen already uses, so loads
        // through it reach the shown adapter.
        com.zalvodex.guorentong.myapplication.mine.studytime.viewmodel.StudyRecordListViewModel list =
                new androidx.lifecycle.ViewModelProvider(a).get(com.zalvodex.guorentong.myapplication.mine.studytime.viewmodel.StudyRecordListViewModel.class);
        // Reloading with year 2026 and no dates asks the routed endpoint for page 1, which
        // replaces the two rows with ten.
        list.reloadList(base + "/list/paged/records", "2026", null, null);
        waitFor(() -> records.getDataCount() == 10);
        list.loadNextPage(); // as a scroll to the bottom does
        // Ten rows plus the five from page 2 make 15, appended after the first page.
        waitFor(() -> records.getDataCount() == 15);
        // Index 10 is therefore page 2's row 0.
        assertEquals("page 2 row 0", records.getDatas().get(10).getProjectName());
    }

    /**
     * Breadth-first search from isvg: children join the queue after their parents, so the
     * shallowest RecyclerView is returned, and an AssertionError is thrown when there is none.
     */
    private static android.view.View findRecords(StudyTimeRecordActivity a) {
        android.view.ViewGroup isvg = a.findViewById(R.id.isvg);
        java.util.ArrayDeque<android.view.View> views = new java.util.ArrayDeque<>();
        views.add(isvg);
        while (!views.isEmpty()) {
            android.view.View v = views.poll();
            if (v instanceof RecyclerView) return v;
            if (v instanceof android.view.ViewGroup) {
                for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) views.add(((android.view.ViewGroup) v).getChildAt(i));
            }
        }
        throw new AssertionError("no record list");
    }

    @Test
    public void filtersByYearAndDates() throws Exception {
        StudyTimeRecordActivity a = Robolectric.buildActivity(StudyTimeRecordActivity.class).setup().get();
        StudyRecordListAdapter records = (StudyRecordListAdapter) ((RecyclerView) findRecords(a)).getAdapter();
        waitFor(() -> records.getDataCount() == 2);
        // flRight opens the filter screen. Robolectric only records the intent, so the filter
        // activity is built from it.
        a.findViewById(R.id.flRight).performClick();
        Intent filter = shadowOf(a).getNextStartedActivity();
        StudyRecordFilterActivity f = Robolectric.buildActivity(StudyRecordFilterActivity.class, filter).setup().get();
        ((RadioButton) f.findViewById(R.id.rbLastYear)).setChecked(true); // 2025
        // OK sets the chosen year as the filter activity's result.
        f.findViewById(R.id.btnOK).performClick();
        // The result is delivered to the record screen by hand, as if it came back from that
        // filter intent.
        shadowOf(a).receiveResult(filter, shadowOf(f).getResultCode(), shadowOf(f).getResultIntent());
        TextView total = a.findViewById(R.id.tvAllStudyTimeValue);
        // For 2025 the total is 6 and one record remains.
        waitFor(() -> "6".equals(total.getText().toString()) && records.getDataCount() == 1);
        assertEquals("师德师风专题培训", records.getDatas().get(0).getProjectName());

        // This result is built directly: year 2026, from June 1, with an empty end date.
        Intent dates = new Intent().putExtra("trainYear", "2026").putExtra("searchStartTime", "2026-06-01").putExtra("searchEndTime", "");
        // Result code 13 is passed as the filter screen's code.
        shadowOf(a).receiveResult(filter, 13, dates);
        // The year total stays 12, while the date range leaves one record.
        waitFor(() -> "12".equals(total.getText().toString()) && records.getDataCount() == 1);
        assertEquals("专业技能提升班", records.getDatas().get(0).getProjectName());
    }

    @Test
    public void filterRefusesAnEndDateBeforeTheStartDate() {
        Intent intent = new Intent().putExtra("trainYear", "2026")
                .putExtra("searchStartTime", "2026-05-01").putExtra("searchEndTime", "2026-04-01");
        // The filter screen starts from the dates given in its intent.
        StudyRecordFilterActivity a = Robolectric.buildActivity(StudyRecordFilterActivity.class, intent).setup().get();
        a.findViewById(R.id.btnOK).performClick();
        assertEquals("开始时间不得大于结束时间", ShadowToast.getTextOfLatestToast());
        // After the refusal the screen stays open.
        assertTrue(!a.isFinishing());
    }
}
