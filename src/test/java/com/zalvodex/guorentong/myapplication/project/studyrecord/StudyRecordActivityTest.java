package com.zalvodex.guorentong.myapplication.project.studyrecord;

import static com.zalvodex.guorentong.myapplication.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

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
import org.robolectric.annotation.Config;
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

    /** On a phone the stage row and the item rows have their own height, and a tap in a row's middle does its action. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void aTapOnARowDoesItsAction() throws Exception {
        backend.BackendStandIn.start();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        StudyRecordActivity.Companion.start(host, "101", "201", "-1", 1);
        StudyRecordActivity activity = Robolectric.buildActivity(StudyRecordActivity.class, Shadows.shadowOf(host).getNextStartedActivity()).setup().get();
        RecyclerView list = activity.findViewById(R.id.rvStudyRecord);
        waitFor(() -> list.getChildCount() > 1);
        assertEquals(4, list.getChildCount()); // the totals, the stage and its two items
        tapTheMiddleOf(list.getChildAt(1)); // the stage folds
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.tvStageName).getVisibility());
        tapTheMiddleOf(list.getChildAt(2));
        assertEquals(ItemDescListActivity.class.getName(), Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    private static void tapTheMiddleOf(View row) throws InterruptedException {
        Thread.sleep(850); // the rows take one tap per 800 ms
        int[] at = new int[2];
        row.getLocationInWindow(at);
        float x = at[0] + row.getWidth() / 2f, y = at[1] + row.getHeight() / 2f;
        View window = row.getRootView();
        for (int action : new int[] {android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP}) {
            assertTrue(window.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, action, x, y, 0)));
        }
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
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
