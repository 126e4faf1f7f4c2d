package com.zalvodex.guorentong.myapplication.project;

import static com.zalvodex.guorentong.myapplication.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvodex.guorentong.myapplication.MainActivity;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** My projects on the study tab: the joined projects are listed, and a tap enters the project home. */
@RunWith(RobolectricTestRunner.class)
public class ProjectListTest {
    @Test
    public void listsMyProjectsAndEntersOne() throws Exception {
        backend.BackendStandIn.start();
        Context app = RuntimeEnvironment.getApplication();
        User.getInstance().storeUserToken(app, "token-student01");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView rows = main.findViewById(R.id.rv_lesson);
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() >= 2);
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 3000);
        TextView title = rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.live_title_textView);
        assertEquals(true, title.getText().toString().contains("2026年新任教师培训"));

        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ProjectActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(101, User.getInstance().getProjectID(app));
        assertEquals(201, User.getInstance().getClassID(app));
    }
}
