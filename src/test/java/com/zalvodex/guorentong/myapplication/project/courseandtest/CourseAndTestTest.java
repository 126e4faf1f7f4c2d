/*
 * Robolectric tests of CourseAndTestActivity, mostly opened with the intent that
 * ProjectATestSupport.openFromProjectHome(2) builds. Each test waits until the course
 * RecyclerView's adapter holds its rows, then taps a card's course or test part. It then reads the
 * intent the activity started, or the sheet or dialog it showed, and often builds the next screen
 * from that intent. One test routes the paged course request so that page 2 fails once, then
 * drives the activity's view model directly to check that paging retries it. Before each test the
 * API client singleton and the click time are reset.
 */
package com.zalvodex.guorentong.myapplication.project.courseandtest;

import static com.zalvodex.guorentong.myapplication.project.ProjectATestSupport.marked;
import static com.zalvodex.guorentong.myapplication.TestSupport.waitFor;
import static com.zalvodex.guorentong.myapplication.project.ProjectATestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.ExaminationContent;
import com.zalvodex.guorentong.myapplication.bean.RequiredElectiveCourse;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.project.ProjectATestSupport;
import com.zalvodex.guorentong.myapplication.project.examination.ExaminationDescV2Activity;
import com.zalvodex.guorentong.myapplication.project.requiredAndelectivecourse.ProjectCourseStudyActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The course library of a project item (content type 11): its courses, the test of an unfinished course held back, a finished course's test taken. */
@RunWith(RobolectricTestRunner.class)
public class CourseAndTestTest {
    @Before
    public void reset() {
        // Dropping the singleton makes the next getInstance build a client with this test's
        // application context.
        app.api.ApiClientManager.sInstance = null;
        app.util.ClickUtils.lastClickTime = 0;
    }

    /** On a phone screen the 考核要求 lines colour just their numbers; a card's course part, holding its title, starts the course; its test part opens the sheet, whose start button and 关闭 show. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void aCardOnAPhoneStartsItsCourseAndOpensItsTestSheet() throws Exception {
        CourseAndTestActivity courses = Robolectric.buildActivity(CourseAndTestActivity.class,
                ProjectATestSupport.openFromProjectHome(2)).setup().get();
        RecyclerView rows = courses.findViewById(R.id.rvCourseAndTest);
        // Position 1 being bound and shown means the phone-sized list has laid out both cards on
        // screen, so the visibility checks below are meaningful.
        waitFor(() -> rows.findViewHolderForAdapterPosition(1) != null && rows.findViewHolderForAdapterPosition(1).itemView.isShown());
        TextView required = courses.findViewById(R.id.tv_require), achieved = courses.findViewById(R.id.tv_finish);
        assertEquals("要求[2]学时 获得[0]学时", marked(required) + " " + marked(achieved)); // only the numbers coloured
        View card = rows.findViewHolderForAdapterPosition(0).itemView;
        // Each title must lie wholly inside the part that handles its tap.
        assertTrue(holds(card.findViewById(R.id.clCourse), card.findViewById(R.id.tvCourseTitle)) && holds(card.findViewById(R.id.clTest), card.findViewById(R.id.tvTest)));
        tap(card.findViewById(R.id.clCourse));
        waitFor(() -> shadowOf(courses).peekNextStartedActivity() != null);
        assertEquals(ProjectCourseStudyActivity.class.getName(), shadowOf(courses).getNextStartedActivity().getComponent().getClassName());
        tap(card.findViewById(R.id.clTest));
        // A height above zero means the sheet has been laid out; before that, the visible-rect
        // checks in holds would fail for every view.
        waitFor(() -> courses.examBottomSheet != null && courses.examBottomSheet.getView() != null && courses.examBottomSheet.getView().getHeight() > 0);
        View sheet = courses.examBottomSheet.getView();
        TextView start = sheet.findViewById(R.id.tv_got_it);
        ViewGroup close = sheet.findViewById(R.id.rl_close);
        // holds(start, start) only checks that the button itself is fully on screen. The close
        // group is checked against its first child, the 关闭 label.
        assertTrue(holds(start, start) && holds(sheet.findViewById(R.id.llFinalScore), sheet.findViewById(R.id.tvFinalScoreValue)) && holds(close, close.getChildAt(0)));
        assertEquals("开始测验", start.getText().toString());
        assertEquals("关闭", ((TextView) close.getChildAt(0)).getText().toString());
        tap(close);
        // Closing removes the sheet fragment, so isAdded turns false.
        waitFor(() -> !courses.examBottomSheet.isAdded());
    }

    /** Whether [inner] shows on the screen wholly, inside [group]. */
    private static boolean holds(View group, View inner) {
        // The result is false if inner is null or not visible at all. It is also false if it is
        // clipped vertically, for example a 48 px view with only 30 px on screen. Width clipping
        // is checked only through the group's rect containing it.
        Rect area = new Rect(), shown = new Rect();
        return inner != null && inner.getGlobalVisibleRect(shown) && shown.height() == inner.getHeight() && group.getGlobalVisibleRect(area) && area.contains(shown);
    }


    @Test
    public void listsCoursesAndHoldsBackAnEarlyTest() throws Exception {
        // This test does not go through openFromProjectHome, so it starts the backend and stores
        // the token and project ids itself.
        backend.BackendStandIn.start();
        Context app = RuntimeEnvironment.getApplication();
        User.getInstance().storeUserToken(app, "token-student01");
        User.getInstance().storeProject(app, 101, 201);
        android.app.Activity host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        // start puts its intent on the host, and the test takes it from the host's shadow to build
        // the activity exactly as it was launched.
        CourseAndTestActivity.start(host, new ExaminationContent(111, 21, "11", "课程与测验", "2", "0", "0", 0, "1", "0", 0), "1");
        CourseAndTestActivity courses = Robolectric.buildActivity(CourseAndTestActivity.class,
                org.robolectric.Shadows.shadowOf(host).getNextStartedActivity()).setup().get();
        RecyclerView rows = courses.findViewById(R.id.rvCourseAndTest);
        // getDataCount counts course rows only, so 2 means both courses have loaded.
        waitFor(() -> rows.getAdapter() != null && ((CourseAndTestAdapter) rows.getAdapter()).getDataCount() == 2);
        assertEquals("新时代师德规范", ((TextView) row(rows, 0).findViewById(R.id.tvCourseTitle)).getText().toString());
        View second = row(rows, 1);
        assertEquals("课堂提问的艺术", ((TextView) second.findViewById(R.id.tvCourseTitle)).getText().toString());

        // The second course is unfinished. Its test part shows a dialog stating the rule instead
        // of opening the test sheet.
        second.findViewById(R.id.clTest).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("课程时长完成80%，并且课后测验及格可获得课程学时",
                ((TextView) dialog.findViewById(R.id.tv_message)).getText().toString());
    }

    @Test
    public void takesTheTestOfAFinishedCourse() throws Exception {
        CourseAndTestActivity courses = Robolectric.buildActivity(CourseAndTestActivity.class,
                ProjectATestSupport.openFromProjectHome(2)).setup().get();
        RecyclerView rows = courses.findViewById(R.id.rvCourseAndTest);
        waitFor(() -> rows.getAdapter() != null && ((CourseAndTestAdapter) rows.getAdapter()).getDataCount() == 2);
        // The first course is finished, so its test part opens the exam bottom sheet instead of
        // the rule dialog.
        tap(row(rows, 0).findViewById(R.id.clTest));
        waitFor(() -> courses.examBottomSheet != null && courses.examBottomSheet.getView() != null);
        assertEquals("师德测验", ((TextView) courses.examBottomSheet.getView().findViewById(R.id.tvTitle)).getText().toString());
        tap(courses.examBottomSheet.getView().findViewById(R.id.tv_got_it));
        // Advances the main looper clock 20 seconds so the preparing step ends and the paper's
        // intent is started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20)); // the paper's preparing progress
        Intent paperIntent = shadowOf(courses).getNextStartedActivity();
        assertEquals(78, paperIntent.getIntExtra("fromTag", 0));
        ExaminationDescV2Activity paper = Robolectric.buildActivity(ExaminationDescV2Activity.class, paperIntent).setup().get();
        // The paper page loads its questions from the backend after setup, so the test waits for
        // both.
        waitFor(() -> paper.questions.size() == 2);
    }

    /** A course without a third-party address opens in the app's study page once its entrance and basic info pass. */
    @Test
    public void studiesACourseInTheApp() throws Exception {
        CourseAndTestActivity courses = Robolectric.buildActivity(CourseAndTestActivity.class,
                ProjectATestSupport.openFromProjectHome(2)).setup().get();
        RecyclerView rows = courses.findViewById(R.id.rvCourseAndTest);
        waitFor(() -> rows.getAdapter() != null && ((CourseAndTestAdapter) rows.getAdapter()).getDataCount() == 2);
        tap(row(rows, 0).findViewById(R.id.clCourse));
        waitFor(() -> shadowOf(courses).peekNextStartedActivity() != null);
        Intent study = shadowOf(courses).getNextStartedActivity();
        assertEquals(ProjectCourseStudyActivity.class.getName(), study.getComponent().getClassName());
        // The study intent carries the tapped course as a parcelable, here the first card's course
        // with id 701.
        assertEquals("701", ((RequiredElectiveCourse) study.getParcelableExtra("requiredElectiveClicked")).getId());
        ProjectCourseStudyActivity page = Robolectric.buildActivity(ProjectCourseStudyActivity.class, study).setup().get();
        RecyclerView menu = page.findViewById(R.id.rv_lesson_menu); // the course's lesson menu
        // The course has one lesson; the menu fills only after the page's entrance and info checks
        // pass.
        waitFor(() -> menu.getAdapter() != null && menu.getAdapter().getItemCount() == 1);
        // Releases the video players Jzvd keeps statically, so none is left running into the next
        // test.
        cn.jzvd.Jzvd.releaseAllVideos();
    }

    /** The library's module filter offers its own modules; the rules icon tells how a course's hours are earned. */
    @Test
    public void offersItsModulesAndTellsItsRule() throws Exception {
        CourseAndTestActivity courses = Robolectric.buildActivity(CourseAndTestActivity.class,
                ProjectATestSupport.openFromProjectHome(2)).setup().get();
        // Both the three filter items and the visible rules icon arrive from loaded data, so the
        // test waits for them together.
        waitFor(() -> courses.searchItems.size() == 3 && courses.ivAttention.getVisibility() == View.VISIBLE);
        assertEquals("师德修养", courses.searchItems.get(1).getName());
        tap(courses.ivAttention);
        // The rules icon's dialog gives the library-wide rule, worded for a single course.
        assertEquals("单门课程时长完成80%，并且课后测验及格可获得课程学时",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_score_desc)).getText().toString());
    }

    /** A graded attempt: the sheet's final score opens that attempt's paper in review (51). */
    @Test
    public void reviewsAGradedAttempt() throws Exception {
        CourseAndTestActivity courses = Robolectric.buildActivity(CourseAndTestActivity.class,
                ProjectATestSupport.openFromProjectHome(2)).setup().get();
        RecyclerView rows = courses.findViewById(R.id.rvCourseAndTest);
        waitFor(() -> rows.getAdapter() != null && ((CourseAndTestAdapter) rows.getAdapter()).getDataCount() == 2);
        tap(row(rows, 0).findViewById(R.id.clTest));
        waitFor(() -> courses.examBottomSheet != null && courses.examBottomSheet.getView() != null);
        View sheet = courses.examBottomSheet.getView();
        // The sheet shows the graded attempt's score, 5, which the paper's first question repeats
        // below.
        assertEquals("5", ((TextView) sheet.findViewById(R.id.tvFinalScoreValue)).getText().toString());
        tap(sheet.findViewById(R.id.llFinalScore));
        Intent review = shadowOf(courses).getNextStartedActivity();
        // The review intent carries questionState 51 and the attempt's submit id, so the paper
        // opens that attempt rather than a new one.
        assertEquals(51, review.getIntExtra("questionState", 0));
        assertEquals("ms-1", review.getStringExtra("submitExamId"));
        ExaminationDescV2Activity paper = Robolectric.buildActivity(ExaminationDescV2Activity.class, review).setup().get();
        waitFor(() -> paper.questions.size() == 2);
        assertEquals(5.0, paper.questions.get(0).getMyScore(), 0);
    }

    /** Turned while its courses show, the library shows them again with its 考核要求 lines. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void turnedItShowsItsCoursesAgain() throws Exception {
        ActivityController<CourseAndTestActivity> screen = Robolectric.buildActivity(CourseAndTestActivity.class,
                ProjectATestSupport.openFromProjectHome(2)).setup();
        RecyclerView rows = screen.get().findViewById(R.id.rvCourseAndTest);
        waitFor(() -> rows.getAdapter() != null && ((CourseAndTestAdapter) rows.getAdapter()).getDataCount() == 2);
        // The +land qualifier changes the configuration, and recreate builds a new activity with
        // new views. The test therefore looks up the list again instead of reusing rows.
        RuntimeEnvironment.setQualifiers("+land");
        CourseAndTestActivity turned = screen.recreate().get();
        RecyclerView shown = turned.findViewById(R.id.rvCourseAndTest);
        waitFor(() -> shown.getAdapter() != null && ((CourseAndTestAdapter) shown.getAdapter()).getDataCount() == 2
                && "要求[2]学时".equals(marked(turned.findViewById(R.id.tv_require))));
    }

    /** A later page that fails is asked for again next time, not the page before it: the list then holds each page once. */
    @Test
    public void asksAgainForALaterPageThatFailed() throws Exception {
        // start returns the base address, which is used below to point the view model at the
        // routed path.
        String base = backend.BackendStandIn.start();
        // Kept in an array so the route lambda can count down. The first page-2 request sees 1 > 0
        // and fails, leaving 0; the next sees 0 > 0 and succeeds.
        int[] failures = {1};
        backend.BackendStandIn.route("GET", "/paged/courses", (r, p) -> {
            int page = Integer.parseInt(p.get("pageNum"));
            if (page == 2 && failures[0]-- > 0) {
                return backend.BackendStandIn.answer(com.google.gson.JsonParser.parseString("{\"success\":false,\"resultCode\":1,\"message\":\"稍后再试\"}").getAsJsonObject());
            }
            // A deep copy keeps the shared fixture unchanged while names are prefixed for this
            // page only.
            com.google.gson.JsonObject body = backend.BackendStandIn.data("course_and_test.json").getAsJsonObject("list").deepCopy();
            com.google.gson.JsonObject list = body.getAsJsonObject("data").getAsJsonObject("courseList");
            // A total of 4 against 2 rows per page tells the view model that a second page exists.
            list.addProperty("total", 4);
            for (com.google.gson.JsonElement course : list.getAsJsonArray("list")) {
                course.getAsJsonObject().addProperty("courseName", "page " + page + " " + course.getAsJsonObject().get("courseName").getAsString());
            }
            return backend.BackendStandIn.answer(body);
        });
        CourseAndTestActivity courses = Robolectric.buildActivity(CourseAndTestActivity.class,
                ProjectATestSupport.openFromProjectHome(2)).setup().get();
        RecyclerView rows = courses.findViewById(R.id.rvCourseAndTest);
        waitFor(() -> rows.getAdapter() != null && ((CourseAndTestAdapter) rows.getAdapter()).getDataCount() == 2);
        CourseAndTestAdapter adapter = (CourseAndTestAdapter) rows.getAdapter();
        // Reloads page 1 from the routed address, replacing the rows loaded on open.
        courses.courseListViewModel.loadFirstPage(base + "/list/paged/courses", "111", "21", null);
        // The count alone cannot tell old rows from new, so the test also waits for the page 1
        // prefix.
        waitFor(() -> adapter.getDataCount() == 2 && adapter.getDatas().get(0).courseName.startsWith("page 1"));
        courses.courseListViewModel.loadNextPage(); // as a scroll to the bottom does
        // The failed answer's message reaches the view model's error LiveData, and the list keeps
        // its 2 rows.
        waitFor(() -> "稍后再试".equals(courses.courseListViewModel.getErrorMessage().getValue()));
        courses.courseListViewModel.loadNextPage();
        // The retry asks for page 2 again and appends it, giving 4 rows in all.
        waitFor(() -> adapter.getDataCount() == 4);
        // Row 2 is page 2's first course. This shows the retry appended page 2 once after page 1
        // rather than loading page 1 again.
        assertEquals("page 2 新时代师德规范", adapter.getDatas().get(2).courseName);
    }

    /** The row the list shows at position, bound as the list binds it. */
    @SuppressWarnings("unchecked")
    private static View row(RecyclerView list, int position) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        // Creates and binds a fresh holder for the position's view type, so the row exists even if
        // the list has not laid it out. The holder is not attached to the list, so its views are
        // not used for on-screen checks.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }
}
