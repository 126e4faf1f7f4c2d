/*
 * Starts ItemDescListActivity from the Intent its start helper records for 101, 201 and 21, and
 * checks on a phone-sized screen that the stage's three items come back from BackendStandIn and
 * are drawn as three rows. The row helper binds a fresh view holder for a position, so a row's
 * text is read the way the adapter binds it, whichever rows happen to be laid out. The backend is
 * started again before each test.
 */
package com.zalvodex.guorentong.myapplication.project.studyrecord;

import static com.zalvodex.guorentong.myapplication.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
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
import org.robolectric.Shadows;

/** A stage's item statistics: courses, exams and lives of the stage, one row each. */
@RunWith(RobolectricTestRunner.class)
public class ItemDescListActivityTest {
    @Before
    public void startBackend() {
        backend.BackendStandIn.start();
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void listsTheStageItems() throws Exception {
        android.app.Activity host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        // start records the Intent on the bare host instead of opening the screen; that Intent is
        // built into the real activity next.
        ItemDescListActivity.start(host, "学习统计", "101", "201", "21", 1);
        Intent intent = Shadows.shadowOf(host).getNextStartedActivity();
        ItemDescListActivity activity = Robolectric.buildActivity(ItemDescListActivity.class, intent).setup().get();
        RecyclerView list = ((SwipeRecyclerView) activity.findViewById(R.id.srv)).getRecyclerView();
        // Two waits, because the adapter holds 3 items before layout has created any rows.
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        waitFor(() -> list.getChildCount() > 0);
        assertEquals(3, list.getChildCount()); // on a phone each item is a row of its own height, all three on the page
        // Row 0 is read through tvLessonName and row 1 through tvWorkName, so each position is
        // checked with the view its item kind binds.
        assertEquals("课程一：政策解读", ((TextView) row(list, 0).findViewById(R.id.tvLessonName)).getText().toString());
        assertEquals("阶段测验", ((TextView) row(list, 1).findViewById(R.id.tvWorkName)).getText().toString());
    }

    /** The row the list shows at position, bound as the list binds it. */
    @SuppressWarnings("unchecked")
    private static android.view.View row(RecyclerView list, int position) {
        // The cast is unchecked because getAdapter returns an adapter of unknown holder type,
        // while createViewHolder and bindViewHolder need one typed holder.
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        // The holder is made for the position's view type and is never attached to the list, so
        // the rows on screen are left untouched.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }
}
