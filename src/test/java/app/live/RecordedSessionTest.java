package app.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gensee.common.ServiceType;
import com.gensee.entity.InitParam;
import com.live.genseelib.glivesdk.config.GSLiveConfig;
import com.live.genseelib.glivesdk.config.LiveMode;
import com.live.genseelib.glivesdk.glive.vod.VodActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A room entered in VOD mode opens the recorded session (room 10001 of the Gensee stand-in), with sharing offered. */
@RunWith(RobolectricTestRunner.class)
public class RecordedSessionTest {
    @Test
    public void aVodRoomOpensThePlaybackScreen() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        InitParam initParam = new InitParam();
        initParam.setDomain("train.gensee.example");
        initParam.setNumber("10001");
        initParam.setJoinPwd("666888");
        initParam.setServiceType(ServiceType.TRAINING);
        GSLiveConfig config = new GSLiveConfig();
        config.setLiveMode(LiveMode.VOD);
        LiveLauncher.startLive(host, initParam, config, 0);

        // Takes the single intent startLive fired; a VOD config must route to VodActivity.
        Intent vod = shadowOf(host).getNextStartedActivity();
        assertEquals(VodActivity.class.getName(), vod.getComponent().getClassName());
        // The default is false, so the check passes only if the launcher set the share flag.
        assertTrue(vod.getBooleanExtra("VOD_SHOW_SHARE", false));
        Activity playback = Robolectric.buildActivity(VodActivity.class, vod).setup().get();
        // The playback screen shows its status as the first child of the content view.
        TextView status = (TextView) ((ViewGroup) playback.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("回放已打开", status.getText().toString());
    }
}
