/*
 * Launches live-room and playback screens for the live SDK. Each entry point reaches jumpToRoom on
 * the UI thread. In LiveMode.VOD, jumpToRoom opens VodActivity. In any other mode it copies
 * InitParam into JoinParams, maps the LiveMode to a numeric publish mode, saves the publish video
 * settings to SharedPrefs and calls jumpToLiveRoom. jumpToLiveRoom chooses the activity class from
 * that mode, the business flag and whether the device is a pad. It then reads the saved settings
 * back to write the video size and ratio to RTSharedPref, and starts the activity with the join
 * data as extras.
 */
package app.live;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.gensee.common.RTSharedPref;
import com.gensee.common.ServiceType;
import com.gensee.entity.InitParam;
import com.gensee.entity.LoginResEntity;
import com.gensee.utils.GenseeLog;
import com.live.genseelib.glivesdk.config.GSLiveConfig;
import com.live.genseelib.glivesdk.config.LiveMode;
import com.live.genseelib.glivesdk.config.PublishVideoQuality;
import com.live.genseelib.glivesdk.config.PublishVideoRatio;
import com.live.genseelib.glivesdk.entity.JoinParams;
import com.live.genseelib.glivesdk.glive.live.LiveAcitivity;
import com.live.genseelib.glivesdk.glive.live.PortraitLiveActivity;
import com.live.genseelib.glivesdk.glive.live.PureVideoLiveActivity;
import com.live.genseelib.glivesdk.glive.pad.PadReceiverActivity;
import com.live.genseelib.glivesdk.glive.vod.VodActivity;
import com.live.genseelib.glivesdk.util.GenseeUtils;
import com.zalvodex.guorentong.myapplication.util.live.TimingLiveActivity;

import app.util.LogUtils;

import liveplayer.MessageToast;

import app.config.LiveConfigConsts;

import app.prefs.SharedPrefs;

import com.live.genseelib.glivesdk.config.PublishVideoConfig;

public class LiveLauncher {

    /**
     * Passes null business data and a false business state, so jumpToLiveRoom adds no businessData
     * extra and uses the non-business default class.
     */
    public static void startLive(Activity activity, InitParam initParam, GSLiveConfig gsLiveConfig, int businessType){
        startLiveOnUi(activity, initParam, gsLiveConfig, null, false, businessType);
    }

    /**
     * 在UI线程中跳转房间
     * @param gsLiveConfig            推流配置
     * @param businessData            业务流程数据
     * @param businessState           业务流程所处状态
     * @param businessType            业务类型
     */
    public static void startLiveOnUi(Activity activity, final InitParam initParam, final GSLiveConfig gsLiveConfig,
                                     final String businessData, final boolean businessState, final int businessType){
        // runOnUiThread runs the block at once when already on the UI thread and posts it
        // otherwise, so worker threads can call this; jumpToRoom itself does not switch threads.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                jumpToRoom(activity, initParam, gsLiveConfig, businessData, businessState, businessType);
            }
        });
    }

    /**
     * 观看直播
     * @param number           房间号
     * @param businessData     业务流程数据
     * @param businessState    业务流程所处状态
     * @param businessType     业务类型
     */
    public static void joinWatchRoom(Activity activity, final String domain, final ServiceType serviceType, final String nickName,
                                     final String joinPwd, final String number, final String userId,
                                     final String businessData, final boolean businessState, final int businessType){
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // An empty or null room number stops here with a toast and nothing is launched; no
                // other field is checked.
                if (TextUtils.isEmpty(number)) {
                    MessageToast.getInstance(activity).show("参数异常");
                    return;
                }
                InitParam initParam = new InitParam();
                initParam.setDomain(domain);
                initParam.setNumber(number);
                initParam.setNickName(nickName);
                initParam.setJoinPwd(joinPwd);
                try {
                    // A blank userId leaves the id unset. A value that is not a valid long, such
                    // as "12a", throws inside the try and is only printed, so the join still goes
                    // ahead without an id.
                    if (!TextUtils.isEmpty(userId)){
                        initParam.setUserId(Long.parseLong(userId));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                initParam.setServiceType(serviceType);

                GSLiveConfig gsLiveConfig = new GSLiveConfig();
                // WATCH maps to publish mode 0 in jumpToRoom. The publish config below is still
                // saved to SharedPrefs there, but jumpToLiveRoom reads it back only for non-zero
                // modes.
                gsLiveConfig.setLiveMode(LiveMode.WATCH);
                gsLiveConfig.setPublishVideoConfig(new PublishVideoConfig().setEncodeType(true).
                        setRatio(PublishVideoRatio.RATIO_16_9).
                        setQuality(PublishVideoQuality.QUALITY_HIGH));
                startLiveOnUi(activity, initParam, gsLiveConfig, businessData, businessState, businessType);
            }
        });
    }

    /**
     * 跳转到直播页面
     * @param appStartType  启动类型
     * @param liveId        推流模式
     * @param launchCode    启动code
     * @param loginRes      登录数据
     * @param joinParams    入会的参数
     * @param finishself    跳转后是否finish上一个页面
     * @param businessData  业务数据
     * @param businessFlag  业务标识
     */
    public static void jumpToLiveRoom(Activity context, String appStartType, int liveId,
                                      String launchCode, LoginResEntity loginRes, JoinParams joinParams,
                                      boolean finishself, String businessData, boolean businessFlag) {
        // liveId is the mode built in jumpToRoom: 0 watch, 1 landscape pure video, 2 portrait pure
        // video, 3 video with document; any non-zero value counts as publishing.
        boolean isPublisher = liveId != 0;
        Intent intent = new Intent();
        Class<?> cls = null;
        // Both branches choose the same way and differ only in the default class. Modes 1 and 2
        // get fixed screens, and modes 0 and 3 keep the default. The one exception is a
        // non-publisher on a pad: mode 0 on a pad goes to PadReceiverActivity, while mode 3 on a
        // pad keeps the default.
        if (businessFlag) {
            cls = TimingLiveActivity.class;
            if (liveId == 1) {
                cls = PureVideoLiveActivity.class;
            } else if (liveId == 2) {
                cls = PortraitLiveActivity.class;
            } else {
                if (!isPublisher && GenseeUtils.isPad(context)) {
                    cls = PadReceiverActivity.class;
                }
            }
        } else {
            cls = LiveAcitivity.class;
            if (liveId == 1) {
                // 纯视频
                cls = PureVideoLiveActivity.class;
            } else if (liveId == 2) {
                // 竖屏
                cls = PortraitLiveActivity.class;
            } else {
                if (!isPublisher && GenseeUtils.isPad(context)) {
                    cls = PadReceiverActivity.class;
                }
            }
        }

        int width = 320;
        int height = 240;
        if (liveId != 0){
            // Reads the level that jumpToRoom saved from the quality ordinal, defaulting to 1.
            // Level 0 gives 960x720, level 2 gives 320x240, and any other value, including 1,
            // gives 640x480.
            int level = SharedPrefs.getInstance().getInt(
                    "glive.pub.video.quality", 1);
            if (level == 0) {
                width = 960;
                height = 720;
            } else if (level == 2) {
                width = 320;
                height = 240;
            } else {
                width = 640;
                height = 480;
            }
            RTSharedPref.getIns().putInt("save.video.width", width);
            RTSharedPref.getIns().putInt("save.video.height", height);
            level = SharedPrefs.getInstance().getInt(
                    "glive.pub.video.ratio", 1);
            // Collapses the saved ratio ordinal to 0 or 1. A 1, or a missing key through its
            // default, stays 1, and any other value becomes 0; the log labels 0 as 16:9 and 1 as
            // 4:3.
            if (1 == level) {
                level = 1;
            } else {
                level = 0;
            }
            RTSharedPref.getIns().putInt("KEY_VIDEO_DOC_RATIO", level);

            GenseeLog.i("GSRoomManager", "jumpToLiveRoom w=" + width + ",h=" + height + ",ratio="
                    + (0 == level ? "16:9" : "4:3"));
        } else {
            // Viewers always store 320x240, which overwrites any size a previous publish session
            // left in RTSharedPref.
            RTSharedPref.getIns().putInt("save.video.width", 320);
            RTSharedPref.getIns().putInt("save.video.height", 240);
        }
        intent.setClass(context, cls);
        Bundle bundle = new Bundle();
        bundle.putBoolean("APP_PUB_DEF_PUBLISH",isPublisher);
        bundle.putString("APP_START_TYPE",appStartType);
        bundle.putSerializable("APP_LAUNCH_CODE",launchCode);
        bundle.putSerializable("APP_LAUNCH_ENTITY",loginRes);
        bundle.putSerializable("APP_INIT_PARAMS",joinParams);
        intent.putExtras(bundle);
        // businessState is always set, but businessData is added only when the flag is true.
        intent.putExtra("businessState", businessFlag);
        if (businessFlag) {
            intent.putExtra("businessData", businessData);
        }
        context.startActivity(intent);
        if (finishself){
            context.finish();
        }
    }

    /**
     * gsLiveConfig must be non-null, and outside VOD so must initParam's service type, because
     * both are dereferenced without checks.
     */
    public static void jumpToRoom(Activity activity, final InitParam initParam, GSLiveConfig gsLiveConfig, String businessData, boolean businessState, final int businessType) {
        LogUtils.e("GSRoomManager","jumpToRoom gsLiveConfig="+gsLiveConfig);
        // VOD skips JoinParams and the saved video settings, and ignores businessData,
        // businessState and businessType.
        if (gsLiveConfig.getLiveMode() == LiveMode.VOD) {
            jumpToVod(activity, initParam, LiveConfigConsts.SHOW_SHARE);
        } else {
            JoinParams joinParams = new JoinParams();
            joinParams.setDomain(initParam.getDomain());
            joinParams.setName(initParam.getNickName());
            joinParams.setNumber(initParam.getNumber());
            joinParams.setLiveId(initParam.getLiveId());
            joinParams.setLoginAccount(initParam.getLoginAccount());
            joinParams.setLoginPwd(initParam.getLoginPwd());
            joinParams.setPwd(initParam.getJoinPwd());
            joinParams.setK(initParam.getK());
            joinParams.setUserId(initParam.getUserId());
            joinParams.setAppServiceType(initParam.getServiceType().equals(ServiceType.TRAINING) ? 1 : 0);
            joinParams.setLiveType(businessType);
            LiveMode liveMode = gsLiveConfig.getLiveMode();
            // Modes not listed here, such as WATCH, stay 0, which jumpToLiveRoom treats as a
            // viewer.
            int id = 0;
            if (liveMode == LiveMode.PUBLISH_VIDEO_DOC) {
                id = 3;
            } else if(liveMode == LiveMode.PUBLISH_PURE_VIDEO_LANDSCAPE){
                id = 1;
            } else if(liveMode == LiveMode.PUBLISH_PURE_VIDEO_PORTRAIT){
                id = 2;
            }
            joinParams.setPubMode(id);

            // These settings must be saved before jumpToLiveRoom, because it reads quality and
            // ratio back by the same keys; otherwise the video would be sized from the previous
            // session's values. The values stored are enum ordinals, so reordering those enums
            // changes what a saved value means.
            PublishVideoConfig publishVideoConfig = gsLiveConfig.getPublishVideoConfig();
            if (publishVideoConfig != null) {
                int quality = publishVideoConfig.quality.ordinal();
                SharedPrefs.getInstance().putInt("glive.pub.video.quality", quality);

                int ratio = publishVideoConfig.ratio.ordinal();
                SharedPrefs.getInstance().putInt("glive.pub.video.ratio", ratio);

                SharedPrefs.getInstance().put("glive.pub.video.encode.type", publishVideoConfig.getEncodeType());
            }

            // Passes an empty launch code, no login entity and finishself false, so the calling
            // activity stays open.
            jumpToLiveRoom(activity,
                    "APP_GSLIVE_SDK_START",
                    id, "",
                    null,
                    joinParams,
                    false,
                    businessData,
                    businessState);
        }
    }

    /**
     * Starts VodActivity on the calling thread; when called through startLiveOnUi this is already
     * the UI thread.
     */
    public static void jumpToVod(Activity activity, InitParam initParam, boolean showShare) {
        Intent intent = new Intent(activity, VodActivity.class);
        intent.putExtra("VOD_JOIN_PARAM", initParam);
        intent.putExtra("VOD_SHOW_SHARE", showShare);
        activity.startActivity(intent);
    }
}
