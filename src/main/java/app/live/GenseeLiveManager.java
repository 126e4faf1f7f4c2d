/*
 * Wraps one Gensee Player so the app can join a live room of the training service type and act as
 * its play and vote listener. Callers get the lazily created shared manager from getInstance and
 * store an Android Context with setContext. They then build join parameters with createInitParam
 * and pass them to joinRoom, which hands the player the stored context, the parameters and this
 * object as listener. setVideoView attaches the view the player draws into. Every OnPlayListener
 * and OnVoteListener callback here only writes its own name to the error log under TAG and ignores
 * its arguments.
 */
package app.live;

import android.content.Context;

import com.gensee.common.ServiceType;
import com.gensee.entity.BroadCastMsg;
import com.gensee.entity.InitParam;
import com.gensee.entity.LiveInfo;
import com.gensee.entity.MedalPraiseResult;
import com.gensee.entity.PayInfo;
import com.gensee.entity.PingEntity;
import com.gensee.entity.RewardResult;
import com.gensee.media.IVideoIndication;
import com.gensee.player.OnPlayListener;
import com.gensee.player.Player;
import com.gensee.routine.UserInfo;
import com.gensee.vote.OnVoteListener;
import com.gensee.vote.VotePlayerGroup;

import app.util.LogUtils;

import java.util.List;

/**
 * desc: Gensee 直播管理类
 */
public class GenseeLiveManager implements OnPlayListener, OnVoteListener {
    /**
     * Filled lazily by getInstance. Because it is public and not final, code can also read or
     * replace it directly, and that changes what later getInstance calls return.
     */
    public static GenseeLiveManager instance;
    /**
     * 在线直播相关
     */
    public final Player player = new Player();
    /**
     * Set by setContext and passed unchanged to player.join in joinRoom; it stays null until
     * setContext is called.
     */
    public Context context;
    public static final String TAG = "GenseeUtils";


    /**
     * Creates the manager on the first call, while instance is null, and returns that same object
     * afterwards, so every caller going through here shares one player and one context.
     */
    public static GenseeLiveManager getInstance() {
        if (instance == null) {
            instance = new GenseeLiveManager();
        }
        return instance;
    }


    /**
     * 初始化Gensee SDK参数 Domain,
     * Number, JoinPwd, nickName, ServiceType
     *
     * @param domain
     *            域名
     * @param number
     *            房间号
     * @param nickName
     *            昵称
     * @param joinPwd
     *            加入密码
     */
    public InitParam createInitParam(String domain, String number, String nickName, String joinPwd) {
        // Copies the four strings in as given, with no checks, and fixes the service type to
        // TRAINING for every room.
        InitParam initParam = new InitParam();
        initParam.setDomain(domain);
        initParam.setNumber(number);
        initParam.setNickName(nickName);
        initParam.setJoinPwd(joinPwd);
        initParam.setServiceType(ServiceType.TRAINING);
        return initParam;
    }

    /**
     * 设置上下文
     * @param context 上下文
     */
    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * 加入房间
     */
    public void joinRoom(InitParam initParam) {
        // A null parameter object returns before any player call, so neither the join nor the vote
        // listener registration happens.
        if (initParam == null) {
            return;
        }
        // Passes this manager as the play listener, so the player's events reach the logging
        // callbacks below.
        player.join(context, initParam, this);
        // Vote events are registered on the same player only after the join call has been issued.
        player.setOnVoteListener(this);
    }

    /**
     * Forwards the view straight to the player; this manager keeps no reference of its own to it.
     */
    public void setVideoView(IVideoIndication videoView) {
        player.setGSVideoView(videoView);
    }

    /**
     * The level value is not read; only the callback name is logged, as in each callback that
     * follows.
     */
    @Override
    public void onAudioLevel(int level) {
        LogUtils.e(TAG, "onAudioLevel: ");
    }

    @Override
    public void onCaching(boolean caching) {
        LogUtils.e(TAG, "onCaching: ");
    }

    @Override
    public void onCameraNotify(int error) {
        LogUtils.e(TAG, "onCameraNotify: ");
    }

    @Override
    public void onDocSwitch(int vid, String picUrl) {
        LogUtils.e(TAG, "onDocSwitch: ");
    }

    @Override
    public void onDoubleTeacherStatusChange(int firStatus) {
        LogUtils.e(TAG, "onDoubleTeacherStatusChange: ");
    }

    @Override
    public void onErr(int errType) {
        // The error type is dropped, so an error from the player shows up only as this log line.
        LogUtils.e(TAG, "onErr: ");
    }

    @Override
    public void onFileShare(int style, String url, String name) {
        LogUtils.e(TAG, "onFileShare: ");
    }

    @Override
    public void onFileShareDl(int style, String url, String name) {
        LogUtils.e(TAG, "onFileShareDl: ");
    }

    @Override
    public void onGetUserInfo(UserInfo[] userInfos) {
        LogUtils.e(TAG, "onGetUserInfo: ");
    }

    @Override
    public void onGotoPay(PayInfo pay) {
        LogUtils.e(TAG, "onGotoPay: ");
    }

    @Override
    public void onHongbaoEnable(boolean enable) {
        LogUtils.e(TAG, "onHongbaoEnable: ");
    }

    @Override
    public void onIdcList(List<PingEntity> idcs) {
        LogUtils.e(TAG, "onIdcList: ");
    }

    @Override
    public void onInvite(int errcode, boolean isOpen) {
        LogUtils.e(TAG, "onInvite: ");
    }

    /**
     * The join result is not inspected, so callers of joinRoom get no success or failure signal
     * from this class.
     */
    @Override
    public void onJoin(int result) {
        LogUtils.e(TAG, "onJoin: ");
    }

    /**
     * The leave reason is discarded; nothing here resets the player or the stored context when the
     * room is left.
     */
    @Override
    public void onLeave(int reason) {
        LogUtils.e(TAG, "onLeave: ");
    }

    @Override
    public void onLiveInfo(LiveInfo liveInfo) {
        LogUtils.e(TAG, "onLiveInfo: ");
    }

    @Override
    public void onLiveText(String content, String id) {
        LogUtils.e(TAG, "onLiveText: ");
    }

    @Override
    public void onLottery(int id, String code) {
        LogUtils.e(TAG, "onLottery: ");
    }

    @Override
    public void onMedalPraise(MedalPraiseResult medalPraiseResult) {
        LogUtils.e(TAG, "onMedalPraise: ");

    }

    @Override
    public void onMicNotify(int state) {
        LogUtils.e(TAG, "onMicNotify: ");
    }

    @Override
    public void onModuleFocus(int module) {
        LogUtils.e(TAG, "onModuleFocus: ");
    }

    @Override
    public void onPageSize(int pageWidth, int pageHeight, int formate) {
        LogUtils.e(TAG, "onPageSize: ");
    }

    @Override
    public void onPublicMsg(BroadCastMsg broadCastMsg) {
        LogUtils.e(TAG, "onPublicMsg: ");
    }

    @Override
    public void onPublish(boolean startOrEnd) {
        LogUtils.e(TAG, "onPublish: ");
    }

    @Override
    public void onReconnecting() {
        LogUtils.e(TAG, "onReconnecting: ");
    }

    @Override
    public void onRedBagTip(RewardResult rewardResult) {
        LogUtils.e(TAG, "onRedBagTip: ");
    }

    @Override
    public void onRewordEnable(boolean enable, boolean showRw) {
        LogUtils.e(TAG, "onRewordEnable: ");
    }

    @Override
    public void onRollcall(int id) {
        LogUtils.e(TAG, "onRollcall: ");
    }

    @Override
    public void onRosterTotal(int pageSize) {
        LogUtils.e(TAG, "onRosterTotal: ");
    }

    @Override
    public void onScreenStatus(boolean isOpen) {
        LogUtils.e(TAG, "onScreenStatus: ");
    }

    @Override
    public void onSubject(String sub) {
        LogUtils.e(TAG, "onSubject: ");
    }

    @Override
    public void onThirdVote(String postUrl) {
        LogUtils.e(TAG, "onThirdVote: ");
    }

    @Override
    public void onUserJoin(UserInfo userInfo) {
        LogUtils.e(TAG, "onUserJoin: ");
    }

    @Override
    public void onUserLeave(UserInfo userInfo) {
        LogUtils.e(TAG, "onUserLeave: ");
    }

    @Override
    public void onUserUpdate(UserInfo userInfo) {
        LogUtils.e(TAG, "onUserUpdate: ");
    }

    @Override
    public void onVideoBegin() {
        LogUtils.e(TAG, "onVideoBegin: ");
    }

    @Override
    public void onVideoDataNotify() {
        LogUtils.e(TAG, "onVideoDataNotify: ");
    }

    @Override
    public void onVideoEnd() {
        LogUtils.e(TAG, "onVideoEnd: ");
    }

    /**
     * Width, height and the closed flag are ignored, so nothing here resizes the video view.
     */
    @Override
    public void onVideoSize(int width, int height, boolean isClosed) {
        LogUtils.e(TAG, "onVideoSize: ");
    }

    @Override
    public void onVotePostUrl(String postUrl, long submitter) {
        LogUtils.e(TAG, "onVotePostUrl: ");
    }

    /**
     * Reached through the vote listener set in joinRoom; the vote group is not read.
     */
    @Override
    public void onVotePublish(VotePlayerGroup votePlayerGroup) {
        LogUtils.e(TAG, "onVotePublish: ");
    }

    @Override
    public void onVotePublishResult(VotePlayerGroup votePlayerGroup) {
        LogUtils.e(TAG, "onVotePublishResult: ");
    }

    /**
     * The submit error code is only logged.
     */
    @Override
    public void onVoteSubmitRet(int errcode) {
        LogUtils.e(TAG, "onVoteSubmitRet: ");
    }
}
