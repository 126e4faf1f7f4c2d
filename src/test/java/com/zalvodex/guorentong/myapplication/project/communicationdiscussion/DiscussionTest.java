package com.zalvodex.guorentong.myapplication.project.communicationdiscussion;

import static com.zalvodex.guorentong.myapplication.project.ProjectATestSupport.marked;
import static com.zalvodex.guorentong.myapplication.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.ExaminationContent;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.firstPage.SearchActivity;
import com.zalvodex.guorentong.myapplication.project.CommentDialogFragment;
import com.zalvodex.guorentong.myapplication.project.ProjectATestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Discussion topics of a project item (content type 3): the list and its 考核要求 lines, a post with no title refused, a topic posted, a topic read and replied to. */
@RunWith(RobolectricTestRunner.class)
public class DiscussionTest {
    @org.junit.Before
    public void resetSingletons() {
        app.api.ApiClientManager.sInstance = null; // its client must be built with this test's context
        app.util.ClickUtils.lastClickTime = 0;
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void listsTopicsAndPostsOne() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ActivityController<CommunicationDiscussActivity> list = Robolectric.buildActivity(CommunicationDiscussActivity.class,
                ProjectATestSupport.openFromProjectHome(0)).setup();
        RecyclerView rows = list.get().findViewById(R.id.rv_discuss);
        waitFor(() -> "如何上好第一节课".equals(ProjectATestSupport.shownFirstText(rows, R.id.tv_title)));
        waitFor(() -> "要求[2]个".equals(marked(list.get().tvRequire))); // 考核要求: only the numbers coloured
        assertEquals("完成[0]个 获得[0]学时", marked(list.get().tvFinish) + " " + marked(list.get().tvAchieve));
        assertEquals(rows.getWidth(), rows.getChildAt(0).getWidth());
        assertTrue(list.get().rlFliterMenu.getGlobalVisibleRect(new Rect()));
        assertEquals("我发表的主题", list.get().tvFliterMenu.getText().toString());

        ProjectATestSupport.tap(list.get().findViewById(R.id.iv_add_communication)); // not within 600 ms of the home's tap
        AddCommunicationActivity add = Robolectric.buildActivity(AddCommunicationActivity.class,
                shadowOf(list.get()).getNextStartedActivity()).setup().get();
        assertTrue("标题".contentEquals(add.etTitle.getHint()) && "内容".contentEquals(add.etContent.getHint())); // each blank field says what it takes
        Thread.sleep(600); // the app ignores a tap within 600 ms of the last one
        add.saveLayout.performClick();
        assertEquals(app.getString(R.string.title_not_null), ShadowToast.getTextOfLatestToast());
        add.etTitle.setText("新教师的困惑");
        add.etContent.setText("怎样管理课堂纪律？");
        Thread.sleep(600);
        add.saveLayout.performClick();
        waitFor(add::isFinishing);

        list.pause().stop().restart().start().resume();
        waitFor(() -> "新教师的困惑".equals(ProjectATestSupport.shownFirstText(rows, R.id.tv_title)));
    }

    /** A search by title lists only the topics whose title holds the words, and says so above the list. */
    @Test
    public void searchesTopicsByTitle() throws Exception {
        ActivityController<CommunicationDiscussActivity> screen = openList();
        CommunicationDiscussActivity list = screen.get();
        RecyclerView rows = list.findViewById(R.id.rv_discuss);
        ProjectATestSupport.tap(list.findViewById(R.id.iv_search_communication));
        Intent search = shadowOf(list).getNextStartedActivity();
        SearchActivity page = Robolectric.buildActivity(SearchActivity.class, search).setup().get();
        ((EditText) page.findViewById(R.id.et_search)).setText("纪律");
        page.findViewById(R.id.tv_search).performClick();
        screen.pause().stop();
        shadowOf(list).receiveResult(search, android.app.Activity.RESULT_OK, shadowOf(page).getResultIntent());
        screen.restart().start().resume();
        waitFor(() -> String.valueOf(firstTitle(rows)).endsWith("课堂纪律怎么管")); // after the tag of a topic not pinned
        assertEquals("“纪律”相关结果共1条", list.tvKey.getText().toString());
    }

    /** A reply's thread opened from the topic: its answers; an answer posted there goes to the top of them. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void readsAReplyThreadAndAnswersIt() throws Exception {
        CommunicationDescActivity topic = openTopic();
        RecyclerView replies = topic.findViewById(R.id.rv_reply);
        assertEquals(topic.getWindow().getDecorView().getWidth(), replies.getChildAt(0).getWidth()); // a reply row spans the screen
        ProjectATestSupport.tap(replies.findViewHolderForAdapterPosition(0).itemView);
        CommunicationSecondReplyActivity thread = Robolectric.buildActivity(CommunicationSecondReplyActivity.class,
                shadowOf(topic).getNextStartedActivity()).setup().get();
        RecyclerView answers = thread.findViewById(R.id.rv_reply);
        waitFor(() -> "同意，先建立信任".equals(ProjectATestSupport.shownFirstText(answers, R.id.tv_content)));
        assertEquals(answers.getWidth(), answers.getChildAt(0).getWidth());
        assertEquals("先拉近距离", thread.tvContent.getText().toString());

        ProjectATestSupport.tap(thread.findViewById(R.id.tv_reply_count));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        DialogFragment answer = (DialogFragment) thread.getSupportFragmentManager().findFragmentByTag("CommunicationDialogFragment");
        ((EditText) answer.getView().findViewById(R.id.et_quiz_content)).setText("先记住名字");
        ProjectATestSupport.tap(answer.getView().findViewById(R.id.tv_send));
        waitFor(() -> "先记住名字".equals(ProjectATestSupport.shownFirstText(answers, R.id.tv_content)));
    }

    /** A topic opened from the list: its text, attachment and replies; its reply entry shows its word on a phone, and a reply posted goes to the top of them. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void readsATopicAndRepliesToIt() throws Exception {
        CommunicationDescActivity topic = openTopic();
        RecyclerView replies = topic.findViewById(R.id.rv_reply);
        assertEquals("第一节课要先立规矩还是先拉近距离？", ((TextView) topic.findViewById(R.id.tv_desc)).getText().toString());
        ProjectATestSupport.tap(topic.findViewById(R.id.tv_file)); // its attachment opens in a viewer
        assertEquals("https://files.example/plan.pdf", shadowOf(topic).getNextStartedActivity().getDataString());

        TextView entry = topic.findViewById(R.id.tv_reply);
        assertTrue("我来回复".equals(entry.getText().toString()) && entry.getGlobalVisibleRect(new Rect()));
        ProjectATestSupport.tap(entry);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        DialogFragment reply = (DialogFragment) topic.getSupportFragmentManager().findFragmentByTag("CommunicationDialogFragment");
        ((EditText) reply.getView().findViewById(R.id.et_quiz_content)).setText("先认识每个学生");
        ProjectATestSupport.tap(reply.getView().findViewById(R.id.tv_send));
        waitFor(() -> "先认识每个学生".equals(firstText(replies, R.id.tv_content)));
    }

    /** The common reply sheet (CommentDialogFragment, no screen opens it yet) on topic t1: the reply is kept at the top of the topic's. */
    @Test
    public void theCommonReplySheetRepliesToATopic() throws Exception {
        backend.BackendStandIn.start();
        androidx.fragment.app.FragmentActivity topic = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup().get();
        CommentDialogFragment sheet = new CommentDialogFragment(50, app.api.ApiClientManager.getInstance(topic).createClient(), "t1", "t1",
                new app.project.StudyProgressCallback() {
                    @Override
                    public void onSuccess(int statusCode, org.apache.http.Header[] headers, byte[] body) {
                    }

                    @Override
                    public void onFailure(int statusCode, org.apache.http.Header[] headers, byte[] body, Throwable error) {
                    }
                });
        sheet.show(topic.getSupportFragmentManager(), CommentDialogFragment.TAG);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        sheet.contentEditText.setText("多听学生的想法");
        ProjectATestSupport.tap(sheet.sendButton);
        waitFor(() -> backend.BackendStandIn.data("discussion.json").getAsJsonObject("replies").getAsJsonArray("t1").get(0)
                .getAsJsonObject().get("content").getAsString().equals("多听学生的想法"));
    }

    /** A reply sheet open when the topic is recreated (turned, or restored): the sheet closes, and its text waits as a draft in the next one. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void aReplySheetOpenWhenTheTopicIsRecreatedClosesAndKeepsItsText() throws Exception {
        CommunicationDiscussActivity list = Robolectric.buildActivity(CommunicationDiscussActivity.class, ProjectATestSupport.openFromProjectHome(0)).setup().get();
        RecyclerView rows = list.findViewById(R.id.rv_discuss);
        waitFor(() -> rows.findViewHolderForAdapterPosition(0) != null); // the first topic, whichever a test posted last
        ProjectATestSupport.tap(rows.findViewHolderForAdapterPosition(0).itemView);
        ActivityController<CommunicationDescActivity> topic = Robolectric.buildActivity(CommunicationDescActivity.class,
                shadowOf(list).getNextStartedActivity()).setup();
        ProjectATestSupport.tap(topic.get().findViewById(R.id.tv_reply));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        DialogFragment reply = (DialogFragment) topic.get().getSupportFragmentManager().findFragmentByTag("CommunicationDialogFragment");
        ((EditText) reply.getView().findViewById(R.id.et_quiz_content)).setText("先认识每个学生");
        topic.recreate();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(topic.get().getSupportFragmentManager().findFragmentByTag("CommunicationDialogFragment"));
        ProjectATestSupport.tap(topic.get().findViewById(R.id.tv_reply));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        reply = (DialogFragment) topic.get().getSupportFragmentManager().findFragmentByTag("CommunicationDialogFragment");
        assertEquals("先认识每个学生", ((EditText) reply.getView().findViewById(R.id.et_quiz_content)).getText().toString());
    }

    /** The common reply sheet open when its host is recreated (turned, or restored): with no client or callback to post through, it closes. */
    @Test
    public void theCommonReplySheetClosesWhenItsHostIsRecreated() throws Exception {
        ActivityController<androidx.fragment.app.FragmentActivity> host = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup();
        new CommentDialogFragment(50, app.api.ApiClientManager.getInstance(host.get()).createClient(), "t1", "t1", null)
                .show(host.get().getSupportFragmentManager(), CommentDialogFragment.TAG);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        host.recreate();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(host.get().getSupportFragmentManager().findFragmentByTag(CommentDialogFragment.TAG));
    }

    /** The older topics board (no opener; started as the host would): its topics, and the type picker's choice reloads them. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void browsesTheOlderBoardByType() throws Exception {
        backend.BackendStandIn.start();
        Context app = RuntimeEnvironment.getApplication();
        User.getInstance().storeUserToken(app, "token-student01");
        User.getInstance().storeProject(app, 101, 201);
        ExaminationContent content = new ExaminationContent(31, 21, "3", "教学经验交流", "2", "0", "0", 0, "1", "0", 0);
        CommunicationBBSActivity board = Robolectric.buildActivity(CommunicationBBSActivity.class,
                new Intent(app, CommunicationBBSActivity.class).putExtra("ExaminationContent_Transmit", content)).setup().get();
        waitFor(() -> "如何上好第一节课".equals(ProjectATestSupport.shownFirstText(board.recyclerView, R.id.titleName)));
        assertEquals(board.recyclerView.getWidth(), board.recyclerView.getLayoutManager().findViewByPosition(0).getWidth()); // a topic spans the list
        ProjectATestSupport.tap(board.leftClickTextView);
        ListView types = board.findViewById(R.id.required_elective_courseDialog_listView);
        types.getAdapter().getView(2, null, types).performClick();
        waitFor(() -> "我回复的".equals(board.leftClickTextView.getText().toString()) && "2".equals(board.selectedClick.getTypes()));
        waitFor(() -> "如何上好第一节课".equals(firstText(board.recyclerView, R.id.titleName)));
    }

    /** The topics of the project home's discussion item, once listed. */
    private static ActivityController<CommunicationDiscussActivity> openList() throws Exception {
        Intent intent = ProjectATestSupport.openFromProjectHome(0);
        ActivityController<CommunicationDiscussActivity> list = Robolectric.buildActivity(CommunicationDiscussActivity.class, intent).setup();
        waitFor(() -> "如何上好第一节课".equals(firstTitle(list.get().findViewById(R.id.rv_discuss))));
        return list;
    }

    /** The first topic, opened from the list, once its replies are shown. */
    private static CommunicationDescActivity openTopic() throws Exception {
        CommunicationDiscussActivity list = openList().get();
        ProjectATestSupport.tap(((RecyclerView) list.findViewById(R.id.rv_discuss)).findViewHolderForAdapterPosition(0).itemView);
        CommunicationDescActivity topic = Robolectric.buildActivity(CommunicationDescActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        waitFor(() -> "先拉近距离".equals(firstText(topic.findViewById(R.id.rv_reply), R.id.tv_content)));
        return topic;
    }

    private static String firstTitle(RecyclerView rows) {
        return firstText(rows, R.id.tv_title);
    }

    private static String firstText(RecyclerView rows, int id) {
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 3000);
        RecyclerView.ViewHolder row = rows.findViewHolderForAdapterPosition(0);
        TextView title = row == null ? null : row.itemView.findViewById(id);
        return title == null ? null : title.getText().toString();
    }
}
