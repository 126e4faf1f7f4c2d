/*
 * Entry point for the meeting SDK. It provides a lazily created shared instance, starts the SDK
 * either synchronously or on a background thread with a result callback, and handles app-ID login
 * and password join. In the main path, loginAndJoinConf shows a loading indicator, builds an
 * AppIdAuthParam from the token response and logs in with AppAuthLoginCallback. That callback
 * calls joinConf2, which picks a nickname and joins with JoinConfCallback. If the SDK reports an
 * existing conference, JoinConfCallback may leave it and call joinConf2 again. Both init methods
 * call MeetingSdkSetup.beforeInit before the SDK init call.
 */
package app.meeting;

import android.app.Activity;
import android.app.Application;

import com.huawei.cloudlink.openapi.HWMSdk;
import com.huawei.cloudlink.openapi.OpenSDKConfig;
import com.huawei.cloudlink.openapi.api.param.PasswordJoinConfParam;
import com.huawei.hwmbiz.login.api.AppIdAuthParam;
import com.huawei.hwmconf.presentation.dependency.menu.v2.buildin.toolbar.ToolBarMenuProxy;
import com.huawei.hwmsdk.common.SdkCallback;
import com.huawei.hwmsdk.enums.SDKERR;
import com.zalvodex.guorentong.myapplication.BaseActivity;
import com.zalvodex.guorentong.myapplication.MainActivity;
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity;
import com.zalvodex.guorentong.myapplication.bean.AppAuthTokenResponseData;
import com.zalvodex.guorentong.myapplication.bean.User;

import kotlin.text.StringsKt;

import app.util.LogUtils;

import java.util.UUID;

import kotlin.jvm.JvmStatic;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The constructor is public and setInstance can replace the shared object, so getInstance returns
 * whatever is currently stored, not necessarily the first object created.
 */
public final class HwMeetingUtils {
    @NotNull
    public static final String TAG = "HwMeetingUtils";

    // 单例对象
    @Nullable
    public static volatile HwMeetingUtils instance;

    public HwMeetingUtils() {

    }

    /**
     * 获取单例实例
     */
    @JvmStatic
    @NotNull
    public static HwMeetingUtils getInstance() {
        // The volatile field is read once into a local, so the common non-null path costs one
        // volatile read. The second check inside the lock stops two threads that both saw null
        // from each creating and storing their own instance.
        HwMeetingUtils localInstance = HwMeetingUtils.instance;
        if (localInstance == null) {
            synchronized (HwMeetingUtils.class) {
                localInstance = HwMeetingUtils.instance;
                if (localInstance == null) {
                    localInstance = new HwMeetingUtils();
                    HwMeetingUtils.instance = localInstance;
                }
            }
        }
        return localInstance;
    }

    /**
     * Synchronous init with only the app id set. It registers no toolbar handle or notification
     * strategy, unlike initSdkWithCallback.
     */
    public final void initSdk(@NotNull Application application, @NotNull String appId) {
        MeetingSdkSetup.beforeInit();
        HWMSdk.init(application, new OpenSDKConfig(application)
                .setAppId(appId)
        );
    }

    /**
     * 初始化 SDK（带回调）
     *
     * @param application          应用
     * @param appId                应用ID
     * @param hwMeetingSdkCallback 华为会议SDK回调
     */
    public final void initSdkWithCallback(@NotNull Application application, @NotNull String appId, @NotNull MeetingSdkCallback hwMeetingSdkCallback) {
        MeetingSdkSetup.beforeInit();
        // The toolbar handle is registered and the config built on the calling thread, before the
        // background init starts.
        new ToolBarMenuProxy().setConfVideoToolbarHandle(new MeetingToolbarHandle());
        OpenSDKConfig openSDKConfig = new OpenSDKConfig(application)
                .setAppId(appId)
                .setNotificationStrategy(new LogoNotificationStrategy());
        // 在子线程中异步初始化 SDK
        new Thread(() -> {
            // The caller returns at once. The MeetingSdkCallback methods run on whatever thread
            // the SDK uses for its SdkCallback, so callers that touch views must switch to the
            // main thread themselves.
            initSdkAsync(application, openSDKConfig, hwMeetingSdkCallback);
        }).start();

    }

    /**
     * 加入会议
     *
     * @param activity 当前 Activity
     * @param confId   会议 ID
     */
    public final void joinConf2(@NotNull Activity activity, @NotNull String confId, @NotNull String password, @NotNull String name) {
        // This is the name finally sent to the SDK. The `name` parameter is kept unchanged for the
        // callback.
        String nickname;

        // The indicator shown here is closed by JoinConfCallback on success, cancel or failure.
        if (activity instanceof CommonBaseActivity) {
            ((CommonBaseActivity) activity).showProgress();
        } else if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).showLoadingDialog();
        } else if (activity instanceof MainActivity) {
            ((MainActivity) activity).showLoading();
        }

        // 未传入名称时依次使用昵称、账号、手机号，都为空则使用随机 UUID
        String nickName = User.getInstance().getNickName(activity.getApplication());
        // A supplied name is used as is. Otherwise nickname, account and mobile are tried in that
        // order, skipping null or blank values. The UUID fallback gives a different name on every
        // call.
        if (StringsKt.isBlank(name)){
            if (nickName == null || StringsKt.isBlank(nickName)) {
                String account = User.getInstance().getAccount(activity.getApplication());
                if (account == null || StringsKt.isBlank(account)) {
                    String mobile = User.getInstance().getMobile(activity.getApplication());
                    if (mobile == null || StringsKt.isBlank(mobile)) {
                        nickname = UUID.randomUUID().toString();
                    } else {
                        nickname = mobile;
                    }
                } else {
                    nickname = account;
                }
            } else {
                nickname = nickName;
            }
        }else {
            nickname = name;
        }

        // The join always starts with camera and microphone off.
        PasswordJoinConfParam joinConfParam = new PasswordJoinConfParam()
                .setConfId(confId)
                .setNickname(nickname)
                .setCameraOn(false)
                .setMicOn(false)
                .setPassword(password);
        // The callback gets the original `name`, not the chosen nickname. A retry after leaving
        // therefore runs the name selection again, and with a blank name and no stored profile
        // values each retry gets a new UUID.
        HWMSdk.getOpenApi(activity.getApplication()).joinConf(joinConfParam, new JoinConfCallback(activity,this,confId,password,name));
    }

    /**
     * APP 认证登录
     *
     * @param appAuthTokenResponseData APP 认证数据
     */
    public final void loginByAppId2(@NotNull Activity activity, @NotNull AppAuthTokenResponseData appAuthTokenResponseData) {
        // Login only: no loading indicator and no join afterwards. LoginCallback just shows
        // toasts.
        AppIdAuthParam appIdAuthParam = new AppIdAuthParam();
        appIdAuthParam.toAppIdAuthorizeInfo();
        String expireTime = appAuthTokenResponseData.getExpireTime();
        // The expiry arrives as a string and is parsed to a long; null gives 0. A value such as
        // "1700000000" becomes 1700000000L. A non-numeric string makes Long.parseLong throw
        // NumberFormatException to the caller before any SDK call.
        appIdAuthParam.setExpireTime(expireTime != null ? Long.parseLong(expireTime) : 0L);
        appIdAuthParam.setNonce(appAuthTokenResponseData.getNonce());
        appIdAuthParam.setSignature(appAuthTokenResponseData.getSignature());
        appIdAuthParam.setThirdUserId(appAuthTokenResponseData.getUserId());
        appIdAuthParam.setUserName(appAuthTokenResponseData.getUserName());
        appIdAuthParam.setUserEmail(appAuthTokenResponseData.getUserEmail());
        appIdAuthParam.setUserPhone(appAuthTokenResponseData.getUserPhone());
        HWMSdk.getOpenApi(activity.getApplication()).loginByAppId(appIdAuthParam, new LoginCallback(activity));
    }

    /**
     * Builds the same auth parameters as loginByAppId2, but shows the loading indicator first and
     * passes the conference id, password and token data to AppAuthLoginCallback so the join can
     * follow a successful login.
     */
    public final void loginAndJoinConf(@NotNull Activity activity, @NotNull AppAuthTokenResponseData appAuthTokenResponseData, @NotNull String confId, @NotNull String password) {

        if (activity instanceof CommonBaseActivity) {
            ((CommonBaseActivity) activity).showProgress();
        } else if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).showLoadingDialog();
        } else if (activity instanceof MainActivity) {
            ((MainActivity) activity).showLoading();
        }
        AppIdAuthParam appIdAuthParam = new AppIdAuthParam();
        appIdAuthParam.toAppIdAuthorizeInfo();
        String expireTime = appAuthTokenResponseData.getExpireTime();
        appIdAuthParam.setExpireTime(expireTime != null ? Long.parseLong(expireTime) : 0L);
        appIdAuthParam.setNonce(appAuthTokenResponseData.getNonce());
        appIdAuthParam.setSignature(appAuthTokenResponseData.getSignature());
        appIdAuthParam.setThirdUserId(appAuthTokenResponseData.getUserId());
        appIdAuthParam.setUserName(appAuthTokenResponseData.getUserName());
        appIdAuthParam.setUserEmail(appAuthTokenResponseData.getUserEmail());
        appIdAuthParam.setUserPhone(appAuthTokenResponseData.getUserPhone());
        HWMSdk.getOpenApi(activity.getApplication()).loginByAppId(
                appIdAuthParam
                , new AppAuthLoginCallback(activity,this,confId,password,appAuthTokenResponseData)
        );

    }

    /**
     * Receives the outcome of initSdkAsync. onInitSuccess gets the SDK's Integer result, which may
     * be null.
     */
    public interface MeetingSdkCallback {
        void onInitSuccess(@Nullable Integer value);

        void onFailed(@NotNull SDKERR sdkerr);
    }

    /**
     * Returns the stored instance without creating one, so it gives null before any getInstance or
     * setInstance call.
     */
    public static final HwMeetingUtils getInstanceOrNull() {
        return HwMeetingUtils.instance;
    }

    /**
     * Replaces the shared instance. Passing null makes the next getInstance create a fresh object.
     */
    public static final void setInstance(HwMeetingUtils hwMeetingUtils) {
        instance = hwMeetingUtils;
    }

    /**
     * Wraps the caller's callback in an SdkCallback that logs each outcome and then forwards it
     * unchanged. The callback is dereferenced on the SDK's callback thread, so a null one fails
     * there rather than here.
     */
    public static final void initSdkAsync(Application application, OpenSDKConfig openSDKConfig, MeetingSdkCallback meetingSdkCallback) {
        final MeetingSdkCallback callback = meetingSdkCallback;
        HWMSdk.initAsync(application, openSDKConfig, new SdkCallback<Integer>() {
            @Override
            public void onSuccess(@Nullable Integer unused) {
                LogUtils.e(TAG, "init success:" + unused);
                callback.onInitSuccess(unused);
            }

            @Override
            public void onFailed(@NotNull SDKERR sdkerr) {
                LogUtils.e(TAG, "init failed:" + sdkerr.getDescription());
                callback.onFailed(sdkerr);
            }
        });
    }
}
