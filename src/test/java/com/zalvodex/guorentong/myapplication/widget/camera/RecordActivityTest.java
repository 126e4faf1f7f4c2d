/*
 * Walks a video clock-in across three screens. CourseAndTestActivity opens a third-party course,
 * ICourseActivity shows the clock-in dialog, and the dialog's positive tap starts RecordActivity
 * for a result. hold presses the record button and advances the main looper's clock by the hold's
 * length between down and up, so 5 s and 16 s recordings take no real time. The result intent is
 * fed back to the course, which must then show the preview dialog with the same mp4 path.
 * Singletons are cleared before each test so no state carries over.
 */
package com.zalvodex.guorentong.myapplication.widget.camera;

import static com.zalvodex.guorentong.myapplication.TestSupport.waitFor;
import static com.zalvodex.guorentong.myapplication.project.ProjectATestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.project.ICourseActivity;
import com.zalvodex.guorentong.myapplication.project.ProjectATestSupport;
import com.zalvodex.guorentong.myapplication.project.clockin.ClockInUtils;
import com.zalvodex.guorentong.myapplication.project.courseandtest.CourseAndTestActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** A video clock-in: the clock-in dialog opens the recording screen, a hold of 15-60 s hands the mp4 path back to the preview. */
@RunWith(RobolectricTestRunner.class)
public class RecordActivityTest {
    @Before
    public void resetSingletons() {
        // These instances are held in static fields; clearing them makes each test build fresh
        // ones against the backend it has just started.
        app.api.ApiClientManager.sInstance = null;
        app.util.StudyTimeManager.instance = null;
        app.util.TimeKeeper.instance = null;
        ClockInUtils.instance = null;
    }

    @Test
    public void aHeldRecordingOfFifteenSecondsOrMoreGoesBackToTheClockIn() throws Exception {
        backend.BackendStandIn.start();
        JsonObject config = backend.BackendStandIn.data("clock_in.json").getAsJsonObject("params")
                .getAsJsonObject("data").getAsJsonObject("clockInConfig");
        config.addProperty("clockInType", 2); // rule 0, type 2: clock in with a video
        ICourseActivity course;
        // The course is built while the shared config says type 2; finally restores 0, so later
        // tests see the default even if building throws.
        try {
            course = thirdPartyCourse();
        } finally {
            config.addProperty("clockInType", 0);
        }
        FragmentManager dialogs = course.getSupportFragmentManager();
        // Reporting the window as visible comes before the wait, because the clock-in dialog is
        // only waited for once the course is shown.
        course.getWindow().getDecorView().dispatchWindowVisibilityChanged(View.VISIBLE);
        waitFor(() -> dialogs.findFragmentByTag("GeneralClockInDialog") != null);
        // One more idle lets the dialog's view be created before its button is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        tap(((DialogFragment) dialogs.findFragmentByTag("GeneralClockInDialog")).getView().findViewById(R.id.rlPositive));
        // The recorded request is kept so the recording's result can be delivered back to it
        // later.
        ShadowActivity.IntentForResult opened = shadowOf(course).getNextStartedActivityForResult();
        assertEquals(RecordActivity.class.getName(), opened.intent.getComponent().getClassName());

        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        // Camera 0 is left with the default back facing and camera 1 is front-facing, so switching
        // from the default has a front camera to pick.
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        ShadowCamera.addCameraInfo(1, front);
        RecordActivity record = Robolectric.buildActivity(RecordActivity.class, opened.intent).setup().get();
        // Recording needs the preview surface; without this call the hold fails, as the second
        // test shows.
        record.onSurfaceTextureAvailable(new SurfaceTexture(0), 720, 1280); // the preview surface is up
        tap(record.switchCameraButton);
        assertEquals(Camera.CameraInfo.CAMERA_FACING_FRONT, record.cameraFacing);

        // A hold shorter than 15 s is refused with a toast, and the screen stays open for another
        // try.
        hold(record.recordButton, 5_000);
        assertEquals("视频不足15秒，请录制15-60秒", ShadowToast.getTextOfLatestToast());
        assertFalse(record.isFinishing());
        // A 16 s hold passes the 15 s minimum: the screen finishes with RESULT_VIDEO and puts the
        // mp4 path under videoPath.
        hold(record.recordButton, 16_000);
        assertTrue(record.isFinishing());
        assertEquals(RecordActivity.RESULT_VIDEO, shadowOf(record).getResultCode());
        Intent result = shadowOf(record).getResultIntent();
        assertTrue(record.outputPath.endsWith(".mp4"));
        assertEquals(record.outputPath, result.getStringExtra("videoPath"));

        // Delivering the result to the kept request opens the preview, which receives the same
        // path in its mediaPath argument.
        shadowOf(course).receiveResult(opened.intent, RecordActivity.RESULT_VIDEO, result);
        waitFor(() -> dialogs.findFragmentByTag("PreviewClockInDialogFragment") != null);
        assertEquals(record.outputPath,
                dialogs.findFragmentByTag("PreviewClockInDialogFragment").requireArguments().getString("mediaPath"));
    }

    /** A hold before the preview surface is up opens no camera: nothing fails, and the hold ends as a failed recording. */
    @Test
    public void aHoldBeforeThePreviewSurfaceIsUpStartsNoRecording() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        RecordActivity record = Robolectric.buildActivity(RecordActivity.class).setup().get();
        // No surface was ever made available, so nothing is logged under the activity's tag and
        // releasing the button shows the failure toast.
        hold(record.recordButton, 16_000);
        assertTrue(ShadowLog.getLogsForTag("RecordActivity").isEmpty());
        assertEquals("视频录制失败，请重新录制", ShadowToast.getTextOfLatestToast());
        assertFalse(record.isFinishing());
    }

    private static ICourseActivity thirdPartyCourse() throws Exception {
        // Opens the course list from project home with argument 2 and waits until it has at least
        // two rows; the course to tap is at index 1.
        CourseAndTestActivity courses = Robolectric.buildActivity(CourseAndTestActivity.class,
                ProjectATestSupport.openFromProjectHome(2)).setup().get();
        RecyclerView rows = courses.findViewById(R.id.rvCourseAndTest);
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() >= 2);
        @SuppressWarnings("unchecked")
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) rows.getAdapter();
        // Creates and binds row 1's holder by hand, which gives a bound item view whose course
        // area can be tapped.
        RecyclerView.ViewHolder row = adapter.createViewHolder(rows, adapter.getItemViewType(1));
        adapter.bindViewHolder(row, 1);
        tap(row.itemView.findViewById(R.id.clCourse));
        waitFor(() -> shadowOf(courses).peekNextStartedActivity() != null);
        // The course screen is built from the intent that the tap started.
        return Robolectric.buildActivity(ICourseActivity.class, shadowOf(courses).getNextStartedActivity()).setup().get();
    }

    /** Presses the record button, keeps it down for ms, lets go. */
    private static void hold(View button, long ms) {
        long down = SystemClock.uptimeMillis();
        // Both events share the same down time, so they form one gesture; the up event's time is
        // the down time plus ms.
        button.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 50, 50, 0));
        // idleFor moves the looper's clock forward, so timers the button starts run as if ms had
        // really passed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        long up = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(down, up, MotionEvent.ACTION_UP, 50, 50, 0));
        // A final idle runs whatever the release posted, such as the toast or the call to finish.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
