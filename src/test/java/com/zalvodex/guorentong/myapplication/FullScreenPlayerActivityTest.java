/*
 * Checks the full-screen player screen started through its start helper with a file path. The
 * screen must take that path as its player's current URL and begin preparing it at once.
 */
package com.zalvodex.guorentong.myapplication;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.jzvd.Jzvd;

/** A recorded video shown full screen: the player starts on the file it was given. */
@RunWith(RobolectricTestRunner.class)
public class FullScreenPlayerActivityTest {

    @Test
    public void playsTheGivenVideo() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Started from a bare host, so the intent the helper builds can be taken back and used to
        // build the screen.
        FullScreenPlayerActivity.start(host, "/storage/clockin/answer.mp4");
        FullScreenPlayerActivity screen = Robolectric.buildActivity(FullScreenPlayerActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        assertEquals("/storage/clockin/answer.mp4", screen.player.jzDataSource.getCurrentUrl().toString());
        assertEquals(Jzvd.STATE_PREPARING, screen.player.state);
    }
}
