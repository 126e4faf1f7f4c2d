package com.zalvodex.guorentong.myapplication.project.studyrecord;

import static com.zalvodex.guorentong.myapplication.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvodex.guorentong.myapplication.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

/** The learning file (opened as ProjectActivity does): totals and stage rows; an item with a detail list opens it. */
@RunWith(RobolectricTestRunner.class)
public class StudyRecordActivityTest {
    @Test
    public void showsTheFileAndOpensAnItemsDetails() throws Exception {
        backend.BackendStandIn.start();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        StudyRecordActivity.Companion.start(host, "101", "201", "-1", 1); // project 101, class 201
        Intent intent = Shadows.shadowOf(host).getNextStartedActivity();
        StudyRecordActivity activity = Robolectric.buildActivity(StudyRecordActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.rvStudyRecord);
        waitFor(() -> list.getAdapter().getItemCount() == 4);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
        assertEquals("86.5", ((TextView) activity.findViewById(R.id.tvTotalScore)).getText().toString());
        ShadowActivity shadow = Shadows.shadowOf(activity);

        // homework (item type 3) has no detail list: a tap opens nothing
        row(list, 3).findViewById(R.id.clItem).performClick();
        assertNull(shadow.getNextStartedActivity());
        Thread.sleep(850); // the rows take one tap per 800 ms
        View course = row(list, 2);
        assertEquals("75分钟", ((TextView) course.findViewById(R.id.tvComplete)).getText().toString());
        course.findViewById(R.id.clItem).performClick();
        Intent opened = shadow.getNextStartedActivity();
        assertEquals(ItemDescListActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("21", opened.getStringExtra("segmentId"));
    }

    /** The row the list shows at position, bound as the list binds it. */
    @SuppressWarnings("unchecked")
    private static View row(RecyclerView list, int position) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }
}
