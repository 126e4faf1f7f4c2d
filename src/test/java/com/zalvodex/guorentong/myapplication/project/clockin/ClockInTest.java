package com.zalvodex.guorentong.myapplication.project.clockin;

import static com.zalvodex.guorentong.myapplication.TestSupport.waitFor;
import static com.zalvodex.guorentong.myapplication.project.ProjectATestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.project.ICourseActivity;
import com.zalvodex.guorentong.myapplication.project.ProjectATestSupport;
import com.zalvodex.guorentong.myapplication.project.courseandtest.CourseAndTestActivity;
import com.zalvodex.guorentong.myapplication.widget.camera.RecordActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import app.photo.TakePhotoUtils;
import app.util.FileUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** A third-party course of the course library, studied with time tracking: at its clock-in point the student clocks in by a tap, a photo, a video or an image code. */
@RunWith(RobolectricTestRunner.class)
public class ClockInTest {
    @Before
    public void resetSingletons() {
        app.api.ApiClientManager.sInstance = null;
        app.util.StudyTimeManager.instance = null;
        app.util.TimeKeeper.instance = null;
        ClockInUtils.instance = null;
        TakePhotoUtils.instance = null;
    }

    /** Opens the library's third-party course (its clock-in set to the given type) and studies it to the clock-in point; returns the dialog shown. */
    private static DialogFragment studyToTheClockInPoint(int clockInType, String tag) throws Exception {
        backend.BackendStandIn.start();
        backend.BackendStandIn.data("clock_in.json").getAsJsonObject("params").getAsJsonObject("data")
                .getAsJsonObject("clockInConfig").addProperty("clockInType", clockInType);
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
        course = Robolectric.buildActivity(ICourseActivity.class, next).setup().get();
        FragmentManager dialogs = course.getSupportFragmentManager();
        // the window manager's word that the window shows (Robolectric sends none; the chronometer ticks only in a shown window)
        course.getWindow().getDecorView().dispatchWindowVisibilityChanged(android.view.View.VISIBLE);
        waitFor(() -> dialogs.findFragmentByTag(tag) != null); // the clock-in point: 3 s of study
        shadowOf(Looper.getMainLooper()).idle();
        return (DialogFragment) dialogs.findFragmentByTag(tag);
    }

    private static ICourseActivity course;

    private static DialogFragment shown(String tag) throws InterruptedException {
        waitFor(() -> course.getSupportFragmentManager().findFragmentByTag(tag) != null);
        shadowOf(Looper.getMainLooper()).idle();
        return (DialogFragment) course.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private static JsonObject lastRecord() {
        com.google.gson.JsonArray records = backend.BackendStandIn.data("clock_in.json").getAsJsonArray("records");
        return records.get(records.size() - 1).getAsJsonObject();
    }

    @Test
    public void clocksInAtTheCoursesClockInPoint() throws Exception {
        DialogFragment clockIn = studyToTheClockInPoint(0, "GeneralClockInDialog");
        tap(clockIn.getView().findViewById(R.id.rlPositive));
        shown("CompleteClockInDialogFragment");
        assertEquals("3", lastRecord().get("clockInDot").getAsString());
        assertEquals("0", lastRecord().get("clockinState").getAsString()); // clocked in within the countdown
    }

    /** 继续学习 after the clock-in: the course counts on past its point without asking it again. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void goesOnStudyingAfterTheClockIn() throws Exception {
        tap(studyToTheClockInPoint(0, "GeneralClockInDialog").getView().findViewById(R.id.rlPositive));
        tap(shown("CompleteClockInDialogFragment").getView().findViewById(R.id.rlPositive)); // 继续学习
        int records = backend.BackendStandIn.data("clock_in.json").getAsJsonArray("records").size();
        waitFor(() -> course.elapsedSeconds >= 5);
        assertEquals(records, backend.BackendStandIn.data("clock_in.json").getAsJsonArray("records").size());
        assertTrue(course.getSupportFragmentManager().getFragments().isEmpty()); // no dialog asks again
    }

    /** Face clock-in: a photo taken, previewed, compressed and uploaded to the cloud store; the record keeps its address. */
    @Test
    public void clocksInWithAPhoto() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tap(studyToTheClockInPoint(1, "GeneralClockInDialog").getView().findViewById(R.id.rlPositive));
        Intent camera = shadowOf(course).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        try (FileOutputStream photo = new FileOutputStream(TakePhotoUtils.instance.imagePath)) { // what the camera writes
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, photo);
        }
        shadowOf(course).receiveResult(camera, Activity.RESULT_OK, null);
        tap(shown("PreviewClockInDialogFragment").getView().findViewById(R.id.rlPositive));
        shown("CompleteClockInDialogFragment");
        assertTrue(lastRecord().get("photoPath").getAsString().endsWith("_compressed.jpg"));
        assertEquals("0", lastRecord().get("clockinState").getAsString());
    }

    /** A photo taken while the app's process was killed: the new process's helper reads the photo its launch kept. */
    @Test
    public void readsThePhotoAfterTheProcessWasKilledDuringTheCamera() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TakePhotoUtils.getInstance(host).takePhoto(host);
        String path = TakePhotoUtils.instance.imagePath;
        try (FileOutputStream photo = new FileOutputStream(path)) { // what the camera writes
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, photo);
        }
        String[] taken = new String[1];
        new TakePhotoUtils(host).onActivityResult(TakePhotoUtils.imageRequestCode, Activity.RESULT_OK, null,
                (bitmap, localPath) -> taken[0] = localPath); // the new process's helper
        assertEquals(path, taken[0]);
    }

    /** Video clock-in: a recording previewed and uploaded; the record keeps its address. */
    @Test
    public void clocksInWithAVideo() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tap(studyToTheClockInPoint(2, "GeneralClockInDialog").getView().findViewById(R.id.rlPositive));
        Intent recorder = shadowOf(course).getNextStartedActivity();
        assertEquals(RecordActivity.class.getName(), recorder.getComponent().getClassName());
        File video = FileUtils.newMp4File(course); // what the recorder writes
        Files.write(video.toPath(), new byte[4096]);
        shadowOf(course).receiveResult(recorder, 2, new Intent().putExtra("videoPath", video.getAbsolutePath()));
        tap(shown("PreviewClockInDialogFragment").getView().findViewById(R.id.rlPositive));
        shown("CompleteClockInDialogFragment");
        assertTrue(lastRecord().get("photoPath").getAsString().endsWith(video.getName()));
        assertFalse(video.exists()); // removed once the record is accepted
    }

    /** Image-code clock-in: a wrong code is refused (a new image comes), the right one clocks in. */
    @Test
    public void clocksInWithTheImageCode() throws Exception {
        DialogFragment clockIn = studyToTheClockInPoint(3, "VerifyCodeClockInDialogFragment");
        EditText code = clockIn.getView().findViewById(R.id.etVerifyCode);
        code.setText("1111");
        tap(clockIn.getView().findViewById(R.id.rlPositive));
        waitFor(() -> "请填写正确验证码".equals(ShadowToast.getTextOfLatestToast()));
        code.setText("4821");
        tap(clockIn.getView().findViewById(R.id.rlPositive));
        shown("CompleteClockInDialogFragment");
        assertEquals("0", lastRecord().get("clockinState").getAsString());
    }
}
