/*
 * Drives the declaration list and a declaration's page under Robolectric against a backend started
 * before each test. The list test lays the rows out to read their state, title and time, then
 * opens the first row and follows its attachment to a view intent. The second test opens the
 * second row on a phone-sized screen with native graphics, so column widths and line counts are
 * real, and then opens its refusal reason. cell() reads the review table by column.
 */
package com.zalvodex.guorentong.myapplication.mine.train;

import static com.zalvodex.guorentong.myapplication.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.widget.recyclerview.SwipeRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Training-experience declarations: my list with audit states; a row opens the declaration with its details and review records; its attachment opens. */
@RunWith(RobolectricTestRunner.class)
public class DeclareTrainListActivityTest {
    @Before
    public void startBackend() {
        backend.BackendStandIn.start();
    }

    @Test
    public void listsDeclarationsAndShowsOne() throws Exception {
        DeclareTrainListActivity a = Robolectric.buildActivity(DeclareTrainListActivity.class).setup().get();
        SwipeRecyclerView srv = a.findViewById(R.id.srv);
        // mAdapter is read directly to wait until both declarations have loaded.
        waitFor(() -> a.mAdapter.getDataCount() == 2);
        RecyclerView rv = srv.getRecyclerView();
        rv.measure(0, 0);
        // Layout gives the list child rows; children 0 and 1 are the first two declarations.
        rv.layout(0, 0, 1000, 2000);
        assertEquals("已通过", ((TextView) rv.getChildAt(0).findViewById(R.id.tvState)).getText().toString());
        assertEquals("班主任培训", ((TextView) rv.getChildAt(1).findViewById(R.id.tvTitle)).getText().toString());
        // The pattern fixes the month and leaves the day's last digit and the time open.
        assertTrue(((TextView) rv.getChildAt(1).findViewById(R.id.tvApplyTime)).getText().toString().matches("申请时间：2025-12-1\\d \\d\\d:\\d\\d"));
        // The clickable part of a row is clItem, not the row view itself.
        rv.getChildAt(0).findViewById(R.id.clItem).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(DeclareTrainExperienceActivity.class.getName(), next.getComponent().getClassName());
        // The recorded intent carries what the page needs to load this declaration.
        DeclareTrainExperienceActivity d = Robolectric.buildActivity(DeclareTrainExperienceActivity.class, next).setup().get();
        TextView project = d.findViewById(R.id.tvProjectValue);
        // The page loads asynchronously, and the project name appears once it has.
        waitFor(() -> "骨干教师研修".equals(project.getText().toString()));
        assertEquals("24", ((TextView) d.findViewById(R.id.tvClassHourValue)).getText().toString());
        assertTrue(((TextView) d.findViewById(R.id.tvDeclareState)).getText().toString().endsWith("审核通过"));
        // Column 2 of the first review row holds its result.
        assertEquals("通过", cell(d.findViewById(R.id.tlReviewRecord), 2)); // its review record
        RecyclerView annex = d.findViewById(R.id.rvAnnex);
        annex.measure(0, 0);
        annex.layout(0, 0, 1000, 500);
        // Laying out the attachment list is what makes child 0 exist to be clicked.
        annex.getChildAt(0).performClick(); // an attachment opens by its signed address
        Intent file = shadowOf(d).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, file.getAction());
        // The view intent's data points at file f2's address.
        assertTrue(file.getDataString().contains("/file/f2/"));
    }

    /** t2 (refused) opens by its id; on a phone its review row (time, state, reason) reads in full and its reason opens. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void anotherDeclarationOpensByItsId() throws Exception {
        DeclareTrainListActivity a = Robolectric.buildActivity(DeclareTrainListActivity.class).setup().get();
        RecyclerView rv = ((SwipeRecyclerView) a.findViewById(R.id.srv)).getRecyclerView();
        // This waits for laid-out children rather than the adapter count, because a row is clicked
        // below.
        waitFor(() -> rv.getChildCount() >= 2);
        String title = ((TextView) rv.getChildAt(1).findViewById(R.id.tvTitle)).getText().toString(); // t2
        rv.getChildAt(1).findViewById(R.id.clItem).performClick();
        DeclareTrainExperienceActivity d = Robolectric.buildActivity(DeclareTrainExperienceActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        TableLayout table = d.findViewById(R.id.tlReviewRecord);
        // A child count of 2 means one review row after child 0.
        waitFor(() -> title.equals(((TextView) d.findViewById(R.id.tvProjectValue)).getText().toString()) && table.getChildCount() == 2);
        // Idling finishes layout so that widths and line counts can be read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(cell(table, 1).matches("2025-12-16 \\d\\d:\\d\\d"));
        assertEquals("不通过", cell(table, 2));
        assertEquals("查看", cell(table, 3));
        TableRow row = (TableRow) table.getChildAt(1);
        // The reason cell's right edge must not pass the table's width.
        assertTrue(row.getChildAt(3).getRight() <= table.getWidth()); // the reason column is on the screen
        // Columns 1 to 3 are the time, the state and the reason.
        for (int i = 1; i < 4; i++) assertEquals(1, ((TextView) row.getChildAt(i).findViewById(R.id.tvText)).getLineCount()); // each on one line
        row.getChildAt(3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The reason opens in a fragment tagged Dialog.
        View sheet = d.getSupportFragmentManager().findFragmentByTag("Dialog").getView();
        assertEquals("缺少结业证书", ((TextView) sheet.findViewById(R.id.tv_back_reason)).getText().toString());
    }

    /** The text of the first review row's cell. */
    private static String cell(TableLayout table, int column) {
        // Row index 1 skips the table's child 0, and each cell keeps its text in a tvText view.
        return ((TextView) ((TableRow) table.getChildAt(1)).getChildAt(column).findViewById(R.id.tvText)).getText().toString();
    }
}
