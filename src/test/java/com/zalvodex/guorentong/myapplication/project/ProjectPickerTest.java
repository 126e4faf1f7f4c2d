/*
 * Starts the two project pickers directly, with student01 signed in, and checks where a tapped row
 * leads. ProjectSelectPage1Activity routes by its "hotPorject" extra: without it, the first joined
 * project reopens MainActivity with currCheckedId 2 and stores class 201; with "1", the same row
 * starts Html5CurrencyActivity carrying projectID 101. ProjectSelectPageActivity, laid out on a
 * phone-size screen, finishes with result code 2 and the picked Project in its result intent.
 * title forces a layout so row holders exist before any text is read.
 */
package com.zalvodex.guorentong.myapplication.project;

import static com.zalvodex.guorentong.myapplication.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvodex.guorentong.myapplication.Html5CurrencyActivity;
import com.zalvodex.guorentong.myapplication.MainActivity;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.Project;
import com.zalvodex.guorentong.myapplication.bean.User;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The project pickers (no opener in the tree; started directly as the host would): their lists load and a tap routes or returns the project. */
@RunWith(RobolectricTestRunner.class)
public class ProjectPickerTest {
    private Context context;

    @Before
    public void signIn() {
        backend.BackendStandIn.start();
        app.api.ApiClientManager.sInstance = null;
        // The click debounce is reset so the first tap of this test is not dropped as too soon
        // after a tap from an earlier test.
        app.util.ClickUtils.lastClickTime = 0;
        context = RuntimeEnvironment.getApplication();
        User.getInstance().storeUserToken(context, "token-student01");
    }

    /** My projects: a joined project is entered (the project tab of the main screen); a hot project opens its intro page. */
    @Test
    public void entersAProjectOrOpensAHotOne() throws Exception {
        ProjectSelectPage1Activity mine = Robolectric.buildActivity(ProjectSelectPage1Activity.class).setup().get();
        RecyclerView rows = mine.findViewById(R.id.rv_lesson);
        // The list loads asynchronously; firstTitle returns "" until row 0 is bound, so endsWith
        // stays false instead of throwing while waiting.
        waitFor(() -> firstTitle(rows).endsWith("2026年新任教师培训"));
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        waitFor(() -> shadowOf(mine).peekNextStartedActivity() != null);
        Intent main = shadowOf(mine).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(2, main.getIntExtra("currCheckedId", 0));
        assertEquals(201, User.getInstance().getClassID(context));

        // Without this reset, the second picker's tap would fall inside the debounce window of the
        // tap above and be ignored.
        app.util.ClickUtils.lastClickTime = 0;
        ProjectSelectPage1Activity hot = Robolectric.buildActivity(ProjectSelectPage1Activity.class,
                new Intent(context, ProjectSelectPage1Activity.class).putExtra("hotPorject", "1")).setup().get();
        RecyclerView hotRows = hot.findViewById(R.id.rv_lesson);
        waitFor(() -> firstTitle(hotRows).endsWith("2026年新任教师培训"));
        hotRows.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent intro = shadowOf(hot).getNextStartedActivity();
        assertEquals(Html5CurrencyActivity.class.getName(), intro.getComponent().getClassName());
        assertEquals(101L, intro.getLongExtra("projectID", 0));
    }

    /** The tabbed picker on a phone screen shows its rows; a tapped one goes back to its caller (result 2). */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void returnsThePickedProject() throws Exception {
        ProjectSelectPageActivity picker = Robolectric.buildActivity(ProjectSelectPageActivity.class).setup().get();
        RecyclerView rows = picker.fragmentAll.recyclerView;
        // No manual layout here: the wait passes only once the activity's own layout pass has
        // bound row 1, which is what the height and visibility checks below rely on.
        waitFor(() -> rows.findViewHolderForAdapterPosition(1) != null); // laid out by the page itself
        // The RecyclerView must be as tall as the fragment's root view, so no sibling takes space
        // from the list.
        assertEquals(picker.fragmentAll.requireView().getHeight(), rows.getHeight()); // the list fills the page
        View row = rows.findViewHolderForAdapterPosition(1).itemView;
        assertTrue(row.getGlobalVisibleRect(new Rect()));
        assertTrue(((TextView) row.findViewById(R.id.live_title_textView)).getText().toString().endsWith("班主任能力提升研修"));
        row.performClick();
        waitFor(picker::isFinishing);
        assertEquals(2, shadowOf(picker).getResultCode());
        // Row 1 is the project with id 102, so the result carries the tapped row, not the first
        // one.
        assertEquals(102, ((Project) shadowOf(picker).getResultIntent().getSerializableExtra("project")).getId());
    }

    private static String firstTitle(RecyclerView rows) {
        return title(rows, 0);
    }

    private static String title(RecyclerView rows, int position) {
        rows.measure(0, 0);
        // Measuring with 0 (UNSPECIFIED) and laying out at 1000 by 3000 gives the list room to
        // bind its first rows off screen.
        rows.layout(0, 0, 1000, 3000);
        RecyclerView.ViewHolder row = rows.findViewHolderForAdapterPosition(position);
        // Returns an empty string rather than null, so callers can call endsWith at any time.
        return row == null ? "" : ((TextView) row.itemView.findViewById(R.id.live_title_textView)).getText().toString(); // after the state tag
    }
}
