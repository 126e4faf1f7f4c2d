package com.zalvodex.guorentong.myapplication.project.clockin;

import static com.zalvodex.guorentong.myapplication.TestSupport.waitFor;
import static com.zalvodex.guorentong.myapplication.project.ProjectATestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.project.ICourseActivity;
import com.zalvodex.guorentong.myapplication.project.ProjectATestSupport;
import com.zalvodex.guorentong.myapplication.project.courseandtest.CourseAndTestActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A third-party course of the course library, studied with time tracking: at its clock-in point the student clocks in by a tap. */
@RunWith(RobolectricTestRunner.class)
public class ClockInTest {
    @Before
    public void resetSingletons() {
        app.api.ApiClientManager.sInstance = null;
        app.util.StudyTimeManager.instance = null;
        app.util.TimeKeeper.instance = null;
        ClockInUtils.instance = null;
    }

    @Test
    public void clocksInAtTheCoursesClockInPoint() throws Exception {
        CourseAndTestActivity courses = Robolectric.buildActivity(CourseAndTestActivity.class,
                ProjectATestSupport.openFromProjectHome(2)).setup().get();
        RecyclerView rows = courses.findViewById(R.id.rvCourseAndTest);
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() >= 2);
        @SuppressWarnings("unchecked")
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) rows.getAdapter();
        RecyclerView.ViewHolder thirdPartyCourse = adapter.createViewHolder(rows, adapter.getItemViewType(1));
        adapter.bindViewHolder(thirdPartyCourse, 1);
        tap(thirdPartyCourse.itemView.findViewById(R.id.clCourse));
        waitFor(() -> shadowOf(courses).peekNextStartedActivity() != null);
        Intent next = shadowOf(courses).getNextStartedActivity();
        ICourseActivity course = Robolectric.buildActivity(ICourseActivity.class, next).setup().get();
        FragmentManager dialogs = course.getSupportFragmentManager();
        // the window manager's word that the window shows (Robolectric sends none; the chronometer ticks only in a shown window)
        course.getWindow().getDecorView().dispatchWindowVisibilityChanged(android.view.View.VISIBLE);
        waitFor(() -> dialogs.findFragmentByTag("GeneralClockInDialog") != null); // the clock-in point: 3 s of study
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment clockIn = (DialogFragment) dialogs.findFragmentByTag("GeneralClockInDialog");
        tap(clockIn.getView().findViewById(R.id.rlPositive));
        waitFor(() -> dialogs.findFragmentByTag("CompleteClockInDialogFragment") != null);
        JsonObject record = backend.BackendStandIn.data("clock_in.json").getAsJsonArray("records").get(0).getAsJsonObject();
        assertEquals("3", record.get("clockInDot").getAsString());
        assertEquals("0", record.get("clockinState").getAsString()); // clocked in within the countdown
    }
}
