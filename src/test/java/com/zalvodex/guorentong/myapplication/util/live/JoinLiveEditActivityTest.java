package com.zalvodex.guorentong.myapplication.util.live;

import static com.zalvodex.guorentong.myapplication.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.live.genseelib.glivesdk.glive.live.LiveAcitivity;
import com.zalvodex.guorentong.myapplication.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.util.ScanResultHandler;

/**
 * A scanned class code opens the entry screen; nickname and class password lead into the Gensee live room (live_rooms.json;
 * the Gensee stand-in's rooms: 10001 open, 10003 not started yet).
 */
@RunWith(RobolectricTestRunner.class)
public class JoinLiveEditActivityTest {

    @Test
    public void asksForANicknameRefusesAWrongPasswordAndJoinsTheRoom() throws Exception {
        JoinLiveEditActivity join = scan("502", "班主任工作直播");
        join.findViewById(R.id.loadingButtonJoinLive).performClick();
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());

        enter(join, "小明", "1234");
        waitFor(() -> "课堂口令错误！".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals(PlayerActivity.class, joined(enter(join, "小明", "666888")).getClass());
        waitFor(() -> "加入成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aLiveNotStartedYetIsToldAndAnSdkRoomOpensTheLiveScreen() throws Exception {
        joined(enter(scan("504", "家校共育直播"), "小明", "2468"));
        waitFor(() -> "直播还未开始".equals(ShadowToast.getTextOfLatestToast()));

        JoinLiveEditActivity join = enter(scan("505", "教研组长直播"), "小明", "666888");
        Activity room = joined(join);
        assertEquals(LiveAcitivity.class, room.getClass());
        TextView status = (TextView) ((ViewGroup) room.findViewById(android.R.id.content)).getChildAt(0);
        waitFor(() -> "已加入直播间".equals(status.getText().toString()));
        assertTrue(join.isFinishing());
    }

    private static JoinLiveEditActivity scan(String courseId, String title) throws Exception {
        backend.BackendStandIn.start();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        new ScanResultHandler(host).jumpColumnEdit("/" + ScanResultHandler.COLUMN_PATH + courseId);
        JoinLiveEditActivity join = Robolectric.buildActivity(JoinLiveEditActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        waitFor(() -> title.equals(((TextView) join.findViewById(R.id.tvTitle)).getText().toString()));
        return join;
    }

    private static JoinLiveEditActivity enter(JoinLiveEditActivity join, String nickName, String password) {
        ((EditText) join.findViewById(R.id.etNickName)).setText(nickName);
        ((EditText) join.findViewById(R.id.etPassword)).setText(password);
        join.findViewById(R.id.loadingButtonJoinLive).performClick();
        return join;
    }

    /** The live screen the entry opened, started as the system would start it. */
    private static Activity joined(JoinLiveEditActivity join) throws Exception {
        waitFor(() -> shadowOf(join).peekNextStartedActivity() != null);
        Intent next = shadowOf(join).getNextStartedActivity();
        return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                .setup().get();
    }
}
