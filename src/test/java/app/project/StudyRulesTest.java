/*
 * Opens an offline activity item the way the project home does and waits until the progress from
 * the backend shows one item finished. It then taps the rules icon and compares the dialog's text
 * with the formatted rules string. Destroying the screen must dismiss that dialog. The
 * ExaminationContent constructor takes its arguments by position, so their order matters.
 */
package app.project;

import static com.zalvodex.guorentong.myapplication.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.TextView;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.ExaminationContent;
import com.zalvodex.guorentong.myapplication.project.offlineandresourcesshare.OfflineAndResourceShareActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** A project item's "rules" icon: how its hours are earned, as its progress from the backend says. */
@RunWith(RobolectricTestRunner.class)
public class StudyRulesTest {
    @Test
    public void theRulesIconTellsHowTheItemsHoursAreEarned() throws Exception {
        backend.BackendStandIn.start();
        // ClickUtils keeps the time of the last accepted click in a static field. Zeroing it stops
        // a click from an earlier test in the same JVM from blocking the icon tap here.
        app.util.ClickUtils.lastClickTime = 0;
        ExaminationContent content = new ExaminationContent(13, 5, "7", "线下研讨活动", "2", "0", "0", 0, "1", "0", 0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OfflineAndResourceShareActivity.class)
                .putExtra("ExaminationContent_Transmit", content); // as the project home opens an offline activity
        ActivityController<OfflineAndResourceShareActivity> screen = Robolectric.buildActivity(OfflineAndResourceShareActivity.class, intent).setup();
        OfflineAndResourceShareActivity item = screen.get();
        TextView finished = item.findViewById(R.id.tv_finish);
        // The finished count is filled in from the backend's progress, so it is awaited before
        // tapping.
        waitFor(() -> finished.getText().toString().equals("完成1个"));

        item.findViewById(R.id.iv_attention).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        // The dialog text must equal the resource formatted with 1 and 2, so changing either the
        // resource or the figures the item derives from its progress breaks this check.
        assertEquals(item.getString(R.string.tips_project_accumulation_num_end, "1", "2"), // hours per item, capped
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_score_desc)).getText().toString());
        screen.pause().stop().destroy(); // leaving the screen closes its tip
        // getLatestDialog still returns the dismissed dialog, so isShowing is what shows it was
        // closed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
