/*
 * Opens MyCourseDescActivity by course id through its companion's launch and checks what the
 * backend returns for that id. For fc1 it checks the course name, type and place, and for an
 * unknown id the error layout. open builds the activity from the intent that launch started on a
 * plain host, and the backend restarts before each test.
 */
package com.zalvodex.guorentong.myapplication.project.facetoface;

import static com.zalvodex.guorentong.myapplication.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zalvodex.guorentong.myapplication.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** A face-to-face course opened by its id (a scanned course link): its details, or the error layout for an unknown id. */
@RunWith(RobolectricTestRunner.class)
public class MyCourseDescActivityTest {
    @Before
    public void startBackend() {
        backend.BackendStandIn.start();
    }

    private Activity open(String courseId) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MyCourseDescActivity.companion.launch(host, courseId);
        Intent intent = Shadows.shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(MyCourseDescActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheCourse() throws Exception {
        Activity activity = open("fc1");
        TextView name = activity.findViewById(R.id.tvCourseName);
        // The name fills in only after the course request returns, so the test waits for it before
        // reading the type and place.
        waitFor(() -> "面授开班仪式".equals(name.getText().toString()));
        assertEquals("线下课", ((TextView) activity.findViewById(R.id.tvCourseType)).getText().toString());
        assertEquals("上课地点：培训中心一号教室", ((TextView) activity.findViewById(R.id.tvCourseLocation)).getText().toString());
    }

    @Test
    public void unknownCourseShowsTheErrorLayout() throws Exception {
        Activity activity = open("nope");
        View error = activity.findViewById(R.id.baseErrorLayout);
        waitFor(() -> error.getVisibility() == View.VISIBLE);
    }
}
