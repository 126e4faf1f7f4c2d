/*
 * Builds the offline and resource-share activity for two items: an offline activity of content
 * type 7 and a resource share of type 8. Each check confirms that the type picks the instruction
 * text and that the item's completion count loads. The count is polled with waitFor because it
 * arrives after setup.
 */
package com.zalvodex.guorentong.myapplication.project.offlineandresourcesshare;

import static com.zalvodex.guorentong.myapplication.project.ProjectATestSupport.marked;
import static com.zalvodex.guorentong.myapplication.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.ExaminationContent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** An offline activity task (content type 7, as the project home opens it): what to do and the item's progress. */
@RunWith(RobolectricTestRunner.class)
public class OfflineAndResourceShareActivityTest {
    /** On a phone screen the 考核要求 lines colour just their numbers. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void showsTheTaskAndItsProgress() throws Exception {
        backend.BackendStandIn.start();
        // Content type 7 with 2 required; with this type, the instruction line must read the
        // offline_activity string.
        ExaminationContent content = new ExaminationContent(13, 5, "7", "线下研讨活动", "2", "0", "0", 0, "1", "0", 0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OfflineAndResourceShareActivity.class)
                .putExtra("ExaminationContent_Transmit", content);
        OfflineAndResourceShareActivity activity = Robolectric.buildActivity(OfflineAndResourceShareActivity.class, intent).setup().get();
        assertEquals(activity.getString(R.string.offline_activity),
                ((TextView) activity.findViewById(R.id.do_atpc_change_textview)).getText().toString());
        TextView finished = activity.findViewById(R.id.tv_finish);
        // The exact match ends the wait only once the loaded count of one has replaced the
        // starting text.
        waitFor(() -> finished.getText().toString().equals("完成1个"));
        TextView required = activity.findViewById(R.id.tv_require), achieved = activity.findViewById(R.id.tv_achieve);
        // The required 2 is this item's fifth argument.
        assertEquals("要求[2]个 完成[1]个 获得[2]学时", marked(required) + " " + marked(finished) + " " + marked(achieved)); // only the numbers coloured
    }

    /** A resource share (content type 8, the project home's second stage): done on a computer; the item's progress. */
    @Test
    public void showsAResourceShareAndItsProgress() throws Exception {
        backend.BackendStandIn.start();
        // Type 8 switches the instruction to do_at_pc; this is a different item, id 14, with 3
        // required.
        ExaminationContent content = new ExaminationContent(14, 22, "8", "资源共享", "3", "0", "0", 0, "1", "0", 0);
        OfflineAndResourceShareActivity activity = Robolectric.buildActivity(OfflineAndResourceShareActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OfflineAndResourceShareActivity.class).putExtra("ExaminationContent_Transmit", content)).setup().get();
        assertEquals(activity.getString(R.string.do_at_pc), ((TextView) activity.findViewById(R.id.do_atpc_change_textview)).getText().toString());
        TextView finished = activity.findViewById(R.id.tv_finish);
        // This item's loaded count is 2, not the 1 of the offline task.
        waitFor(() -> finished.getText().toString().equals("完成2个"));
    }
}
