package com.zalvodex.guorentong.myapplication.project.requiredAndelectivecourse;

import static com.zalvodex.guorentong.myapplication.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.ExaminationContent;
import com.zalvodex.guorentong.myapplication.bean.RequiredElectiveCourse;
import com.zalvodex.guorentong.myapplication.bean.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

import cn.jzvd.JZMediaSystem;
import cn.jzvd.Jzvd;
import cn.jzvd.custom.AGVideo;

/** Studying a required course: the menu's lesson plays from the cover, and leaving the page reports the time studied. */
@RunWith(RobolectricTestRunner.class)
public class ProjectCourseStudyActivityTest {
    @Test
    public void playsTheLessonAndReportsTheTimeStudied() throws Exception {
        backend.BackendStandIn.start();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        User.getInstance().storeUserToken(host, "token-student01");
        RequiredElectiveCourse course = new RequiredElectiveCourse();
        course.setId("501");
        course.setName("新时代政策理论");
        course.setExaminationContent(new ExaminationContent(11, 5, "1", "必修课", "3", "0", "0", 0, "1", "0", 0));
        ProjectCourseStudyActivity.Launcher.start(host, 1, course);
        ActivityController<ProjectCourseStudyActivity> page =
                Robolectric.buildActivity(ProjectCourseStudyActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        AGVideo video = page.get().findViewById(R.id.videoView);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://127.0.0.1:1/video/900.mp4"), new ShadowMediaPlayer.MediaInfo(600_000, 0));
        androidx.recyclerview.widget.RecyclerView menu = page.get().findViewById(R.id.rv_lesson_menu);
        waitFor(() -> menu.getAdapter() != null && menu.getAdapter().getItemCount() > 0);

        video.defaultPlayFl.performClick(); // the cover plays the lesson the menu picked
        // the screen gives the player its surface; the decoder prepares and shows the first frame
        video.textureView.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 320, 180);
        waitFor(() -> video.state == Jzvd.STATE_PREPARED);
        shadowOf(((JZMediaSystem) video.mediaInterface).mediaPlayer).invokeInfoListener(MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
        waitFor(() -> video.state == Jzvd.STATE_PLAYING);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(90));

        page.pause(); // leaving the page pauses the lesson, which reports where it stands
        JsonObject reported = backend.BackendStandIn.data("study_progress.json").getAsJsonObject("progress");
        waitFor(() -> reported.has("900") && "90".equals(reported.getAsJsonObject("900").get("playProgress").getAsString()));
        assertEquals("11", reported.getAsJsonObject("900").get("itemId").getAsString());
        assertEquals("5", reported.getAsJsonObject("900").get("segId").getAsString());
    }
}
