package com.zalvodex.guorentong.myapplication.util.live;

import static com.zalvodex.guorentong.myapplication.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.zalvodex.guorentong.myapplication.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.util.ScanResultHandler;

/** A scanned class code opens the entry screen; nickname and class password lead into the live room. */
@RunWith(RobolectricTestRunner.class)
public class JoinLiveEditActivityTest {

    @Test
    public void asksForANicknameRefusesAWrongPasswordAndJoins() throws Exception {
        backend.BackendStandIn.start();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        new ScanResultHandler(host).jumpColumnEdit("/" + ScanResultHandler.COLUMN_PATH + "502");
        JoinLiveEditActivity join = Robolectric.buildActivity(JoinLiveEditActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        TextView title = join.findViewById(R.id.tvTitle);
        waitFor(() -> "班主任工作直播".equals(title.getText().toString()));

        join.findViewById(R.id.loadingButtonJoinLive).performClick();
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());

        ((EditText) join.findViewById(R.id.etNickName)).setText("小明");
        ((EditText) join.findViewById(R.id.etPassword)).setText("1234");
        join.findViewById(R.id.loadingButtonJoinLive).performClick();
        waitFor(() -> "课堂口令错误！".equals(ShadowToast.getTextOfLatestToast()));

        ((EditText) join.findViewById(R.id.etPassword)).setText("8866");
        join.findViewById(R.id.loadingButtonJoinLive).performClick();
        waitFor(() -> shadowOf(join).peekNextStartedActivity() != null);
        Intent player = shadowOf(join).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), player.getComponent().getClassName());
    }
}
