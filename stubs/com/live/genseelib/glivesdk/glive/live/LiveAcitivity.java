// Stand-in for the Gensee live UI module (com.live.genseelib.glivesdk.glive.live.LiveAcitivity): the live room
// screen (name as the module spells it). It joins the room of its JoinParams (extra APP_INIT_PARAMS) with a Player,
// whose stand-in answers from its own rooms, and shows the outcome as text: joined (no stream here) or the join
// error.
package com.live.genseelib.glivesdk.glive.live;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import com.gensee.entity.BroadCastMsg;
import com.gensee.entity.InitParam;
import com.gensee.entity.LiveInfo;
import com.gensee.entity.MedalPraiseResult;
import com.gensee.entity.PayInfo;
import com.gensee.entity.PingEntity;
import com.gensee.entity.RewardResult;
import com.gensee.player.OnPlayListener;
import com.gensee.player.Player;
import com.gensee.routine.UserInfo;
import com.live.genseelib.glivesdk.entity.JoinParams;
import java.util.List;

public class LiveAcitivity extends FragmentActivity implements OnPlayListener {
    public static final String EXTRA_INIT_PARAMS = "APP_INIT_PARAMS";

    protected final Player player = new Player();
    protected TextView statusView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        statusView = new TextView(this);
        statusView.setGravity(Gravity.CENTER);
        statusView.setTextColor(Color.WHITE);
        statusView.setBackgroundColor(Color.BLACK);
        statusView.setText("正在加入直播间…");
        setContentView(statusView);
        JoinParams joinParams = (JoinParams) getIntent().getSerializableExtra(EXTRA_INIT_PARAMS);
        if (joinParams == null) {
            statusView.setText("参数异常");
            return;
        }
        InitParam initParam = new InitParam();
        initParam.setDomain(joinParams.getDomain());
        initParam.setNumber(joinParams.getNumber());
        initParam.setNickName(joinParams.getName());
        initParam.setJoinPwd(joinParams.getPwd());
        player.join(this, initParam, this);
    }

    @Override
    public void onStart() {
        super.onStart();
        player.videoSet(false);
        player.audioSet(false);
    }

    @Override
    public void onStop() {
        player.videoSet(true);
        player.audioSet(true);
        super.onStop();
    }

    @Override
    public void onDestroy() {
        releaseLive();
        super.onDestroy();
    }

    /** Leaves the room and frees the player. */
    public void releaseLive() {
        player.leave();
        player.release(this);
    }

    @Override
    public void onJoin(int result) {
        statusView.setText(result == Player.JOIN_OK ? "已加入直播间" : "加入失败：" + result);
    }

    @Override
    public void onErr(int errCode) {
        String message;
        switch (errCode) {
            case Player.ERR_DOMAIN:
                message = "域名不正确";
                break;
            case Player.ERR_NUMBER_UNEXIST:
                message = "直播间不存在";
                break;
            case Player.ERR_JOIN_PWD:
                message = "口令错误";
                break;
            default:
                message = "错误：" + errCode;
        }
        statusView.setText(message);
    }

    @Override
    public void onLeave(int reason) {
        statusView.setText("已离开直播间");
    }

    @Override
    public void onAudioLevel(int level) {
    }

    @Override
    public void onCaching(boolean caching) {
    }

    @Override
    public void onCameraNotify(int error) {
    }

    @Override
    public void onDocSwitch(int docType, String docName) {
    }

    @Override
    public void onDoubleTeacherStatusChange(int status) {
    }

    @Override
    public void onFileShare(int cmd, String fileName, String fileUrl) {
    }

    @Override
    public void onFileShareDl(int ret, String fileUrl, String fileSavePath) {
    }

    @Override
    public void onGetUserInfo(UserInfo[] users) {
    }

    @Override
    public void onGotoPay(PayInfo payInfo) {
    }

    @Override
    public void onHongbaoEnable(boolean enable) {
    }

    @Override
    public void onIdcList(List<PingEntity> idcs) {
    }

    @Override
    public void onInvite(int type, boolean isOpen) {
    }

    @Override
    public void onLiveInfo(LiveInfo liveInfo) {
    }

    @Override
    public void onLiveText(String language, String text) {
    }

    @Override
    public void onLottery(int cmd, String info) {
    }

    @Override
    public void onMedalPraise(MedalPraiseResult result) {
    }

    @Override
    public void onMicNotify(int notify) {
    }

    @Override
    public void onModuleFocus(int focus) {
    }

    @Override
    public void onPageSize(int pos, int width, int height) {
    }

    @Override
    public void onPublicMsg(BroadCastMsg msg) {
    }

    @Override
    public void onPublish(boolean isPlaying) {
    }

    @Override
    public void onReconnecting() {
    }

    @Override
    public void onRedBagTip(RewardResult result) {
    }

    @Override
    public void onRewordEnable(boolean enable, boolean showRw) {
    }

    @Override
    public void onRollcall(int timeout) {
    }

    @Override
    public void onRosterTotal(int total) {
    }

    @Override
    public void onScreenStatus(boolean isAs) {
    }

    @Override
    public void onSubject(String subject) {
    }

    @Override
    public void onThirdVote(String url) {
    }

    @Override
    public void onUserJoin(UserInfo user) {
    }

    @Override
    public void onUserLeave(UserInfo user) {
    }

    @Override
    public void onUserUpdate(UserInfo user) {
    }

    @Override
    public void onVideoBegin() {
    }

    @Override
    public void onVideoDataNotify() {
    }

    @Override
    public void onVideoEnd() {
    }

    @Override
    public void onVideoSize(int width, int height, boolean isAs) {
    }
}
