/*
 * Opens FaceProjectDescActivity the way the app starts it, through Companion.startWithFlag from a
 * plain host activity, and then exercises its course, teacher, material, homework and
 * questionnaire tabs. The class data comes from a JSON template whose hasNaire value is filled in
 * per test, and the flag passed in decides which tab the activity starts on. Rows are read by
 * binding view holders directly, and each tap's effect is checked through the next started intent,
 * the latest toast or dialog, or a dialog fragment found by tag. The homework tests go on into
 * FaceHomeworkDescActivity and check what BackendStandIn stored after a resubmission, and what the
 * page shows again after it is recreated.
 */
package com.zalvodex.guorentong.myapplication.project.facetoface;

import static com.zalvodex.guorentong.myapplication.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zalvodex.guorentong.myapplication.Html5CurrencyActivity;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.TrainWebActivity;
import com.zalvodex.guorentong.myapplication.bean.FaceProjectDescBean;
import com.zalvodex.guorentong.myapplication.widget.recyclerview.BaseFooterAdapter;
import com.zalvodex.guorentong.myapplication.widget.recyclerview.SwipeRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The tabs of a face-to-face class (class cls1 of face_project.json), each loaded from the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FaceClassTabsTest {
    /**
     * The %s slot receives the hasNaire boolean through String.format, so the JSON holds a bare
     * true or false; the result is parsed by Gson into a FaceProjectDescBean.
     */
    private static final String CLASS = "{\"data\":{\"projectInfo\":{\"classesId\":\"cls1\",\"projectName\":\"面授班\","
            + "\"classesName\":\"一班\",\"hasTask\":true,\"hasFile\":true,\"hasNaire\":%s,\"accountCount\":30,\"certificateState\":0}}}";

    /**
     * Runs before every test: it starts the backend and clears ClickUtils' static last click time,
     * so the first tap of a test is not measured against one from an earlier test.
     */
    @Before
    public void startBackend() {
        backend.BackendStandIn.start();
        app.util.ClickUtils.lastClickTime = 0;
    }

    /**
     * Lets the activity build its own intent from the bean and IDs, then captures that intent from
     * the host's shadow, so the test runs with the extras the app really sends.
     */
    private FaceProjectDescActivity open(boolean hasNaire, int flag) {
        FaceProjectDescBean bean = new Gson().fromJson(String.format(CLASS, hasNaire), FaceProjectDescBean.class);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The empty string and the p1, s1, r1, 1, 1 values are passed exactly as startWithFlag
        // takes them; only flag changes between tests.
        FaceProjectDescActivity.Companion.startWithFlag(host, bean, "", "p1", "s1", "r1", 1, 1, flag);
        Intent intent = Shadows.shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(FaceProjectDescActivity.class, intent).setup().get();
    }

    /** The tab's list once the backend has answered with rows rows. */
    private static RecyclerView list(Fragment tab, int id, int rows) throws InterruptedException {
        // The tab's SwipeRecyclerView wraps the RecyclerView that holds the adapter.
        RecyclerView list = ((SwipeRecyclerView) tab.requireView().findViewById(id)).getRecyclerView();
        // Counts only data rows through BaseFooterAdapter.getDataCount, so the footer row does not
        // count toward the expected number.
        waitFor(() -> list.getAdapter() != null && ((BaseFooterAdapter<?>) list.getAdapter()).getDataCount() == rows);
        return list;
    }

    /**
     * The cast is unchecked because the adapter's view holder type is not known here.
     */
    @SuppressWarnings("unchecked")
    private static View row(RecyclerView list, int position) {
        // Creates and binds a holder straight from the adapter, so any position can be read
        // without laying out or scrolling the list.
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        // Every call builds a new, detached view bound to that position, so clicks on it run the
        // adapter's bound listeners.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /**
     * Reads the text of the TextView with the given id inside a row or sheet.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void coursesAndTeachers() throws Exception {
        // FLAG_MY_COURSE opens the activity on the course tab; the tab fragments are reached
        // through the activity's getters.
        FaceProjectDescActivity activity = open(false, FaceProjectDescActivity.FLAG_MY_COURSE);
        RecyclerView courses = list(activity.getMyCourseFragment(), R.id.rvFaceCourseTab, 3);
        assertEquals("已签到", text(row(courses, 0), R.id.tvItemState));
        View recorded = row(courses, 1);
        assertEquals("线上-录播课", text(recorded, R.id.tvCourseType));
        // The recorded course's study button starts Html5CurrencyActivity and passes the
        // recording's address in the url extra.
        recorded.findViewById(R.id.tvItemStudy).performClick();
        Intent study = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(Html5CurrencyActivity.class.getName(), study.getComponent().getClassName());
        assertEquals("https://files.example/face/record/c102", study.getStringExtra("url"));
        // an interactive class opens its class page, whose recording link plays the recording
        row(courses, 2).findViewById(R.id.tvItemStudy).performClick();
        // The interactive course's button starts FaceProjectDiscussDetailH5Activity, which is
        // built from the captured intent.
        FaceProjectDiscussDetailH5Activity live = Robolectric.buildActivity(FaceProjectDiscussDetailH5Activity.class,
                Shadows.shadowOf(activity).getNextStartedActivity()).setup().get();
        WebView web = live.findViewById(R.id.webMain);
        Shadows.shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "haleyaction://clickToViewMeeting?recordUrl=https://files.example/face/record/m1");
        assertEquals("https://files.example/face/record/m1", Shadows.shadowOf(live).getNextStartedActivity().getStringExtra("url"));

        // The teacher tab reuses the rvFaceCourseTab list id and loads two rows.
        RecyclerView teachers = list(activity.getTeacherFragment(), R.id.rvFaceCourseTab, 2);
        assertEquals("所在单位：培训中心", text(row(teachers, 0), R.id.tvTeacherUnit));
    }

    @Test
    public void materialsOpenTheirFileOrSayItIsMissing() throws Exception {
        // Opened with FLAG_TEACHER, yet the material tab is still reached through
        // getCourseMaterialFragment.
        FaceProjectDescActivity activity = open(false, FaceProjectDescActivity.FLAG_TEACHER);
        RecyclerView means = list(activity.getCourseMaterialFragment(), R.id.rvFaceCourseTab, 2);
        View first = row(means, 0);
        assertEquals("开班须知.pdf", text(first, R.id.tvMeans));
        ((View) first.findViewById(R.id.tvMeans).getParent()).performClick(); // a tap on the material's name
        assertEquals("https://files.example/face/kaiban.pdf", Shadows.shadowOf(activity).getNextStartedActivity().getDataString());
        // The second material has no file, so the tap shows a toast instead of starting anything.
        row(means, 1).findViewById(R.id.llMeans).performClick();
        assertEquals("课程资料不存在", ShadowToast.getTextOfLatestToast());
    }

    /** The homework row's page, opened as the row's button opens it. */
    private static FaceHomeworkDescActivity openHomework(FaceProjectDescActivity activity, RecyclerView homework, int position) {
        // The row's big button starts FaceHomeworkDescActivity, and the page is built from that
        // intent.
        row(homework, position).findViewById(R.id.tvBigOperator).performClick();
        return Robolectric.buildActivity(FaceHomeworkDescActivity.class, Shadows.shadowOf(activity).getNextStartedActivity()).setup().get();
    }

    @Test
    public void homeworkShowsWhyItWasReturnedAndIsSubmittedAgainWithItsFiles() throws Exception {
        // The homework tab loads three rows: row 0 was returned, row 1 has not opened yet and row
        // 2 has been reviewed.
        FaceProjectDescActivity activity = open(false, FaceProjectDescActivity.FLAG_HOMEWORK);
        HomeworkListFragment tab = activity.getHomeworkFragment();
        RecyclerView homework = list(tab, R.id.rvFaceHomework, 3);
        View returned = row(homework, 0);
        assertEquals("已退回", text(returned, R.id.tvBigOperator));
        // The small button on the returned row opens a dialog fragment tagged Dialog in the tab's
        // child fragment manager, which shows why the homework was returned.
        returned.findViewById(R.id.tvSmallOperator).performClick();
        // The fragment is added by a transaction that runs later, so the test waits for it before
        // reading its view.
        waitFor(() -> tab.getChildFragmentManager().findFragmentByTag("Dialog") != null);
        View sheet = tab.getChildFragmentManager().findFragmentByTag("Dialog").requireView();
        assertEquals("字数不足，请补充后再提交", text(sheet, R.id.tv_back_reason));

        row(homework, 1).findViewById(R.id.tvBigOperator).performClick();
        assertEquals("作业时间未开始", ShadowToast.getTextOfLatestToast());
        // The toast alone is not enough, so the test also checks that no activity was started for
        // homework whose time has not begun.
        assertNull(Shadows.shadowOf(activity).getNextStartedActivity());

        // the returned one opens with its answer and attached file, and is submitted again
        FaceHomeworkDescActivity page = openHomework(activity, homework, 0);
        // The answer fragment is added after the homework loads, and it is found by its TAG2 tag.
        waitFor(() -> page.getSupportFragmentManager().findFragmentByTag(FaceExaminationEssayQuestionDescFragment.TAG2) != null);
        FaceExaminationEssayQuestionDescFragment answer = (FaceExaminationEssayQuestionDescFragment)
                page.getSupportFragmentManager().findFragmentByTag(FaceExaminationEssayQuestionDescFragment.TAG2);
        // Waits until the earlier answer has been filled in, so the text set next replaces it
        // rather than being overwritten by a late load.
        waitFor(() -> answer.etAnswer.getText().toString().equals("学习了履职要求。"));
        assertEquals("心得附件.docx", text(row(answer.rvAnswerFile, 0), R.id.tv_file)); // its attached file
        answer.etAnswer.setText("学习了履职要求，明确了方向。");
        // Submitting takes the next button and then the positive button of the confirmation
        // dialog.
        page.findViewById(R.id.tv_question_next).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        waitFor(() -> "作业提交成功".equals(ShadowToast.getTextOfLatestToast()));
        // Reads the stored homework back from face_project.json in BackendStandIn, so the check
        // covers what was sent and not just what the screen shows.
        JsonObject saved = backend.BackendStandIn.data("face_project.json").getAsJsonArray("homework").get(0).getAsJsonObject();
        assertEquals("学习了履职要求，明确了方向。", saved.get("memberAnswer").getAsString());
        assertEquals(0, saved.get("reviewStatus").getAsInt()); // awaiting review again
        // The attached file from the first submission is sent again, even though only the text was
        // changed.
        assertTrue(saved.get("attachmentInfo").getAsString().contains("https://files.example/face/xinde.docx"));
    }

    /** A reviewed homework opens with its score and comment; once closed, the title bar's 查看评语 opens them again. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void reviewedHomeworkOpensWithTheScoreAndComment() throws Exception {
        // Row 2 is the reviewed homework, and its page opens the FaceCommentDialog without any
        // tap.
        FaceProjectDescActivity activity = open(false, FaceProjectDescActivity.FLAG_HOMEWORK);
        FaceHomeworkDescActivity page = openHomework(activity, list(activity.getHomeworkFragment(), R.id.rvFaceHomework, 3), 2);
        waitFor(() -> page.getSupportFragmentManager().findFragmentByTag("FaceCommentDialog") != null);
        DialogFragment shown = (DialogFragment) page.getSupportFragmentManager().findFragmentByTag("FaceCommentDialog");
        View sheet = shown.requireView();
        assertEquals("92", text(sheet, R.id.tv_score));
        assertEquals("观点清晰，联系实际。", text(sheet, R.id.tv_comment));
        // dismiss removes the fragment through a transaction, so its tag can still be found for a
        // short time afterwards.
        shown.dismiss();
        // The 查看评语 text sits in the first child of the first child of the title bar's flRight
        // container.
        ViewGroup button = page.findViewById(R.id.flRight);
        TextView word = (TextView) ((ViewGroup) button.getChildAt(0)).getChildAt(0);
        // Waits until the word is shown and laid out and the dialog is gone, so the click below
        // reopens the dialog rather than meeting the old one.
        waitFor(() -> word.isShown() && word.getWidth() > 0 && page.getSupportFragmentManager().findFragmentByTag("FaceCommentDialog") == null);
        assertEquals("查看评语", word.getText().toString());
        // The tap goes to the flRight container, which holds the click listener.
        button.performClick();
        waitFor(() -> page.getSupportFragmentManager().findFragmentByTag("FaceCommentDialog") != null);
    }

    /** Turned once its comment is closed, a reviewed homework keeps one answer page and does not open the comment again. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void aTurnedReviewedHomeworkKeepsOneAnswerPage() throws Exception {
        // Keeps the ActivityController so the same activity can be recreated later.
        FaceProjectDescActivity activity = open(false, FaceProjectDescActivity.FLAG_HOMEWORK);
        row(list(activity.getHomeworkFragment(), R.id.rvFaceHomework, 3), 2).findViewById(R.id.tvBigOperator).performClick();
        ActivityController<FaceHomeworkDescActivity> controller = Robolectric.buildActivity(FaceHomeworkDescActivity.class,
                Shadows.shadowOf(activity).getNextStartedActivity()).setup();
        waitFor(() -> controller.get().getSupportFragmentManager().findFragmentByTag("FaceCommentDialog") != null);
        ((DialogFragment) controller.get().getSupportFragmentManager().findFragmentByTag("FaceCommentDialog")).dismiss();
        waitFor(() -> controller.get().getSupportFragmentManager().findFragmentByTag("FaceCommentDialog") == null);
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the answer page has settled
        // Keeps the loaded homework object so its replacement after recreation can be detected by
        // identity.
        Object shown = controller.get().getHomeworkDesc();
        // recreate destroys the activity and builds it again with its saved state, which restores
        // the fragments that were added before.
        FaceHomeworkDescActivity page = controller.recreate().get();
        // Compares by reference: a new object means the recreated page has fetched the homework
        // itself.
        waitFor(() -> page.getHomeworkDesc() != shown); // the page has loaded the homework again
        // Exactly one essay fragment must remain; a restored fragment plus a newly added one would
        // make two.
        assertEquals(1, page.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof FaceExaminationEssayQuestionDescFragment).count());
        // The recreated page must not show the comment dialog again, because it was already closed
        // before the page was recreated.
        assertNull(page.getSupportFragmentManager().findFragmentByTag("FaceCommentDialog"));
    }

    @Test
    public void questionnairesAndTheRequiredOne() throws Exception {
        // hasNaire is true here, so the activity includes the questionnaire tab.
        FaceProjectDescActivity activity = open(true, FaceProjectDescActivity.FLAG_QUESTIONNAIRE);
        ShadowActivity shadow = Shadows.shadowOf(activity);
        // the required, unanswered questionnaire is asked for at once
        waitFor(() -> activity.getDialog() != null && activity.getDialog().isShowing());
        // Accepting the dialog starts TrainWebActivity, checked by class name.
        activity.getDialog().findViewById(R.id.positiveButton).performClick();
        waitFor(() -> shadow.peekNextStartedActivity() != null);
        assertEquals(TrainWebActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());

        // The questionnaire tab is at index 4 of the activity's fragment list.
        Fragment tab = activity.getFragments().get(4);
        RecyclerView list = list(tab, R.id.rvFaceQuestionnaire, 3);
        View answered = row(list, 0);
        assertEquals("查看答卷", text(answered, R.id.tvAnswerSheet));
        // A questionnaire whose answering time has not begun only shows a toast.
        row(list, 1).findViewById(R.id.tvAnswerSheet).performClick();
        assertEquals("答卷时间未开始", ShadowToast.getTextOfLatestToast());
        // The answered row's button, which reads 查看答卷, opens TrainWebActivity to show the
        // submitted answers.
        answered.findViewById(R.id.tvAnswerSheet).performClick();
        waitFor(() -> shadow.peekNextStartedActivity() != null);
        assertEquals(TrainWebActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
    }
}
