/*
 * Tests the research-result flow: NewResearchResultActivity lists results for an item passed in
 * the intent, and a result's button opens ResearchResultDescActivity. Its answer box hands off to
 * an editor started with fromTag 41, and the editor's "answerContent" result is written back into
 * the box. A separate test binds one ResearchResultIntermediary holder twice to check that a
 * recycled row drops the small button its previous binding showed.
 */
package com.zalvodex.guorentong.myapplication.project.researchResult;

import static com.zalvodex.guorentong.myapplication.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.ExaminationContent;
import com.zalvodex.guorentong.myapplication.bean.HomeWorkListBean;
import com.zalvodex.guorentong.myapplication.bean.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

/**
 * The research-result list (no caller; started with its item, 51 of project 101): the results and
 * the item's progress load; a result opens its answer page, where the answer written full-screen
 * comes back into the box and the title bar opens the comment sheet.
 */
@RunWith(RobolectricTestRunner.class)
public class ResearchResultTest {
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void listsTheResultsAndWritesAnAnswer() throws Exception {
        backend.BackendStandIn.start();
        // Zeroed so the first tap on the result's button is not dropped against a tap from an
        // earlier test.
        app.util.ClickUtils.lastClickTime = 0;
        User.getInstance().storeUserToken(RuntimeEnvironment.getApplication(), "token-student01");
        User.getInstance().storeProject(RuntimeEnvironment.getApplication(), 101, 201);
        ExaminationContent item = new ExaminationContent(51, 5, "5", "研修成果", "1", "0", "0", 0, "2", "0", 0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewResearchResultActivity.class).putExtra("ExaminationContent_Transmit", item);
        NewResearchResultActivity list = Robolectric.buildActivity(NewResearchResultActivity.class, intent).setup().get();
        RecyclerView rows = list.findViewById(R.id.rv_discuss);
        waitFor(() -> rows.getAdapter().getItemCount() == 2); // the result and the footer
        waitFor(() -> rows.getChildCount() > 1);
        assertEquals(rows.getWidth(), rows.getChildAt(0).getWidth()); // on a phone a result spans the list
        // The require text is the exam_count string resource formatted with "1", the count the
        // item asks for.
        waitFor(() -> list.tvRequire.getText().toString().equals(String.format(list.getString(R.string.exam_count), "1")));
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 3000);
        assertEquals("教学案例", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
        // tv_big_operator on the result row starts the answer page, which is then built from that
        // same intent.
        rows.getChildAt(0).findViewById(R.id.tv_big_operator).performClick();
        assertEquals(ResearchResultDescActivity.class.getName(), shadowOf(list).peekNextStartedActivity().getComponent().getClassName());

        ResearchResultDescActivity page = Robolectric.buildActivity(ResearchResultDescActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        app.util.ClickUtils.lastClickTime = 0;
        // Tapping the answer box opens the full-screen editor, and fromTag 41 marks which page
        // asked for it.
        page.tvAnswer.performClick();
        Intent editor = shadowOf(page).getNextStartedActivity();
        assertEquals(41, editor.getIntExtra("fromTag", 0));
        // receiveResult delivers the editor's result straight to the page, with no editor running.
        // A second result replaces the first text.
        shadowOf(page).receiveResult(editor, Activity.RESULT_OK, new Intent().putExtra("answerContent", "课堂观察的三点体会"));
        assertEquals("课堂观察的三点体会", page.tvAnswer.getText().toString());
        shadowOf(page).receiveResult(editor, Activity.RESULT_OK, new Intent().putExtra("answerContent", "一、观察\n二、反思\n三、改进"));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(android.view.View.INVISIBLE, page.ivFullScreen.getVisibility()); // three lines fit in the box: no full-screen icon
        // onSaveClick is called directly. After the looper runs, a fragment tagged "Dialog" has
        // been added to the page's fragment manager.
        page.onSaveClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNotNull(page.getSupportFragmentManager().findFragmentByTag("Dialog"));
    }
    /**
     * One holder is bound first to a returned result (btnDisplay 3), which shows the small button
     * as 原因. It is then bound to a reviewed one (btnDisplay 2), so binding must hide the button
     * again and not merely set it for the cases that show it.
     */
    @Test
    public void aReviewedResultOnARecycledRowShowsNoSmallButton() {
        HomeWorkListBean.DataBean returned = new HomeWorkListBean.DataBean();
        returned.setBtnDisplay(3);
        HomeWorkListBean.DataBean reviewed = new HomeWorkListBean.DataBean();
        reviewed.setBtnDisplay(2);
        ResearchResultIntermediary rows = new ResearchResultIntermediary(RuntimeEnvironment.getApplication(), java.util.Arrays.asList(returned, reviewed));
        // A null parent is accepted here, so the holder is built without a RecyclerView.
        ResearchResultIntermediary.ResearchResultViewHolder row = rows.onCreateViewHolder(null, 0);
        rows.onBindViewHolder(row, 0);
        assertEquals("原因", row.tvSmallOperator.getText().toString());
        rows.onBindViewHolder(row, 1); // the same row, recycled for the reviewed result
        assertEquals(android.view.View.GONE, row.tvSmallOperator.getVisibility());
    }
}
