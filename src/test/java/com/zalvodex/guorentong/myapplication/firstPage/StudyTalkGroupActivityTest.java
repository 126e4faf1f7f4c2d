/*
 * Opens the study-talk group list the way a user would. FirstPageFragment is put into a bare
 * FragmentActivity, its talk-group entry is tapped, and the recorded intent builds
 * StudyTalkGroupActivity. Once the backend's groups fill the RecyclerView, the first row's width,
 * name and member count are checked. Tapping that row must start StudentGroupHtml5Activity with
 * the group's class id.
 */
package com.zalvodex.guorentong.myapplication.firstPage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.project.studentgroup.StudentGroupHtml5Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Class study-talk groups: opened from the home tab, the backend's groups are listed; a group opens its chat page. */
@RunWith(RobolectricTestRunner.class)
public class StudyTalkGroupActivityTest {

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void listsTheGroupsFromTheHomeTab() throws Exception {
        backend.BackendStandIn.start();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FirstPageFragment home = new FirstPageFragment();
        // commitNow attaches the fragment synchronously, so requireView works on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        home.requireView().findViewById(R.id.tv_entry_talk_group).performClick();
        Intent started = shadowOf(host).getNextStartedActivity();

        StudyTalkGroupActivity activity = Robolectric.buildActivity(StudyTalkGroupActivity.class, started).setup().get();
        RecyclerView list = activity.findViewById(R.id.study_talk_recyclerView);
        // Polls up to 500 times, about 10 seconds, until an adapter exists and holds at least two
        // items.
        for (int i = 0; i < 500 && (list.getAdapter() == null || list.getAdapter().getItemCount() < 2); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // One more idle lets the RecyclerView lay out the rows from the last update.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(list.getWidth(), list.getChildAt(0).getWidth()); // the row spans the list on a phone
        TextView name = list.getChildAt(0).findViewById(R.id.study_talk_name);
        assertEquals("2026秋季班一班", name.getText().toString());
        assertEquals("32人", ((TextView) list.getChildAt(0).findViewById(R.id.study_talk_personnum)).getText().toString());

        // Resetting lastClickTime keeps this tap from being dropped as too close to the earlier
        // one, without the 700 ms sleep other tests use.
        app.util.ClickUtils.lastClickTime = 0;
        list.getChildAt(0).performClick(); // the group's chat page
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(StudentGroupHtml5Activity.class.getName(), chat.getComponent().getClassName());
        // A default of -1 makes a missing extra fail the comparison.
        assertEquals(201L, chat.getLongExtra("classID", -1));
    }
}
