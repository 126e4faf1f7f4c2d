package com.zalvodex.guorentong.myapplication.project.Journal;

import static com.zalvodex.guorentong.myapplication.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.ExaminationContent;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.project.ProjectATestSupport;
import com.zalvodex.guorentong.myapplication.project.communicationdiscussion.AddCommunicationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Study diaries of a project item (content type 9): the list, a diary with no content refused, a diary written and deleted. */
@RunWith(RobolectricTestRunner.class)
public class DiaryTest {
    @Test
    public void listsDiariesWritesOneAndDeletesIt() throws Exception {
        backend.BackendStandIn.start();
        Context app = RuntimeEnvironment.getApplication();
        User.getInstance().storeUserToken(app, "token-student01");
        User.getInstance().storeProject(app, 101, 201);
        ExaminationContent content = new ExaminationContent(91, 21, "9", "研修日志", "2", "0", "0", 0, "1", "0", 0);
        Intent intent = new Intent(app, DailyRecordActivity.class)
                .putExtra("ExaminationContent_Transmit", content).putExtra("projectState", "1");
        ActivityController<DailyRecordActivity> list = Robolectric.buildActivity(DailyRecordActivity.class, intent).setup();
        RecyclerView rows = list.get().findViewById(R.id.rv_discuss);
        waitFor(() -> "第一周反思".equals(firstTitle(rows)));

        list.get().saveLayout.performClick();
        Intent write = shadowOf(list.get()).getNextStartedActivity();
        AddCommunicationActivity add = Robolectric.buildActivity(AddCommunicationActivity.class, write).setup().get();
        add.etTitle.setText("第二周反思");
        Thread.sleep(600); // the app ignores a tap within 600 ms of the last one
        add.saveLayout.performClick();
        assertEquals(app.getString(R.string.daily_content_not_null), ShadowToast.getTextOfLatestToast());
        add.etContent.setText("学生提问多了，课堂更活跃。");
        Thread.sleep(600);
        add.saveLayout.performClick();
        waitFor(add::isFinishing);

        shadowOf(list.get()).receiveResult(write, android.app.Activity.RESULT_OK, null);
        waitFor(() -> "第二周反思".equals(firstTitle(rows)));

        // my diary deleted again, once confirmed
        ProjectATestSupport.tap(rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.fl_delete));
        ProjectATestSupport.tap(ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton));
        waitFor(() -> "第一周反思".equals(firstTitle(rows)));
    }

    private static String firstTitle(RecyclerView rows) {
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 3000);
        RecyclerView.ViewHolder row = rows.findViewHolderForAdapterPosition(0);
        TextView title = row == null ? null : row.itemView.findViewById(R.id.tv_title);
        return title == null ? null : title.getText().toString();
    }
}
