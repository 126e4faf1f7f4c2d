// Stand-in for the Gensee live UI module (com.live.genseelib.glivesdk.glive.vod.VodActivity): the recorded-session
// screen. It checks the InitParam of extra VOD_JOIN_PARAM against the stand-in's rooms (Player.checkRoom) and shows
// the outcome as text; there is no recording to play here.
package com.live.genseelib.glivesdk.glive.vod;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import com.gensee.entity.InitParam;
import com.gensee.player.Player;

public class VodActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView statusView = new TextView(this);
        statusView.setGravity(Gravity.CENTER);
        statusView.setTextColor(Color.WHITE);
        statusView.setBackgroundColor(Color.BLACK);
        setContentView(statusView);
        InitParam initParam = (InitParam) getIntent().getSerializableExtra("VOD_JOIN_PARAM");
        int err = initParam == null ? Player.ERR_NUMBER_UNEXIST
                : Player.checkRoom(initParam.getDomain(), initParam.getNumber(), initParam.getJoinPwd());
        statusView.setText(err == 0 ? "回放已打开" : "无法打开回放：" + err);
    }
}
