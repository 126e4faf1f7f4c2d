package com.zalvodex.guorentong.myapplication.project.examination;

import static com.zalvodex.guorentong.myapplication.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.ExaminationContent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The exam list of a project item, opened as the project home opens it (content type 6). */
@RunWith(RobolectricTestRunner.class)
public class ExamListTest {
    @Test
    public void showsTheItemsExams() throws Exception {
        backend.BackendStandIn.start();
        ExaminationContent content = new ExaminationContent(3, 2, "6", "期末考试", "1", "0", "0", 0, "1", "0", 0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Examination2Activity.class)
                .putExtra("itemId", 3L).putExtra("ExaminationContent_Transmit", content).putExtra("projectState", 1);
        Examination2Activity list = Robolectric.buildActivity(Examination2Activity.class, intent).setup().get();
        RecyclerView rows = list.findViewById(R.id.rv_discuss);
        waitFor(() -> rows.getAdapter().getItemCount() == 2);
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 2000);
        TextView title = rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_title);
        assertEquals("第一次月考", title.getText().toString());
    }
}
