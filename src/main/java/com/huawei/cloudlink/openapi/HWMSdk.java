/*
 * Sets up and tears down the conferencing UI SDK for an Android application, keeping the shared
 * state in static fields of one class. init runs on the caller's thread and initAsync on a new
 * thread. Both resolve the logger, Java logger and UT handles and start Foundation; then initSdk
 * brings up the native SDK and its notify callbacks, followed by ConfUI feature flags, the biz
 * SDK, observers, lifecycle hooks, login settings, notification channels and finally the UT
 * reports. Order matters because later stages read state set by earlier ones: initFoundation needs
 * utHandle, initSdk needs sApplication and Foundation's logger, and addUiSdkInitUt reads
 * nativeSdkInitTime, which initSdk writes. isInited, checked under the class lock, makes any
 * repeated init call do nothing, while uninit ends a live call or conference, stops the foreground
 * service and can kill the process.
 */
package com.huawei.cloudlink.openapi;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.huawei.cloudlink.applicationdi.ActivityLifecycleHandle;
import com.huawei.cloudlink.applicationdi.ApiHookListenerImpl;
import com.huawei.cloudlink.applicationdi.ConfSdkStartupTask;
import com.huawei.cloudlink.applicationdi.FoundationDependencyHandle;
import com.huawei.cloudlink.applicationdi.JavaLoggerHandler;
import com.huawei.cloudlink.applicationdi.LoggerHandle;
import com.huawei.cloudlink.applicationdi.LoginNotifyHandle;
import com.huawei.cloudlink.applicationdi.PermissionHandle;
import com.huawei.cloudlink.applicationdi.PrivateCallNotifyHandle;
import com.huawei.cloudlink.applicationdi.PrivateConfMgrNotifyHandle;
import com.huawei.cloudlink.applicationdi.PrivateLoginNotifyHandle;
import com.huawei.cloudlink.applicationdi.ThreadpoolHandle;
import com.huawei.cloudlink.applicationdi.ConfMgrNotifyHandle;
import com.huawei.cloudlink.applicationdi.ConfStateNotifyHandle;
import com.huawei.cloudlink.applicationdi.UtHandleImpl;
import com.huawei.cloudlink.applicationdi.UiHookListenerImpl;
import com.huawei.cloudlink.openapi.api.ICloudLinkOpenApi;
import com.huawei.cloudlink.openapi.api.OpenApiFactory;
import com.huawei.cloudlink.openapi.api.impl.CloudLinkOpenApiImpl;
import com.huawei.cloudlink.openapi.dependency.ScreenShareNotificationHandler;
import com.huawei.cloudlink.openapi.dependency.kickout.KickOutDefaultHandle;
import com.huawei.cloudlink.openapi.model.HWMEnableFeatureType;
import com.huawei.cloudlink.tup.TupConfig;
import com.huawei.cloudlink.tup.TupHelper;
import com.huawei.cloudlink.tup.TupManager;
import com.huawei.hwmbiz.BizCallListener;
import com.huawei.hwmbiz.BizConfMrgListener;
import com.huawei.hwmbiz.BizConfStateListener;
import com.huawei.hwmbiz.BizPrivateConfStateListener;
import com.huawei.hwmbiz.BizSdkConfig;
import com.huawei.hwmbiz.HWMBizSdk;
import com.huawei.hwmbiz.Login;
import com.huawei.hwmbiz.dynamicmodel.USGDynamicModelEnum;
import com.huawei.hwmbiz.impl.BizOpenApiImpl;
import com.huawei.hwmbiz.setting.api.impl.PublicConfigImpl;
import com.huawei.hwmcommonui.ui.popup.toast.ToastBuilder;
import com.huawei.hwmconf.presentation.ApplicationObserver;
import com.huawei.hwmconf.presentation.ConfUI;
import com.huawei.hwmconf.presentation.presenter.CallObserverV2;
import com.huawei.hwmconf.presentation.presenter.ConfCtrlObserver;
import com.huawei.hwmconf.presentation.presenter.ConfMgrObserver;
import com.huawei.hwmconf.presentation.presenter.ConfShareObserver;
import com.huawei.hwmconf.presentation.presenter.ConfStateObserver;
import com.huawei.hwmconf.presentation.presenter.DeviceObserver;
import com.huawei.hwmconf.presentation.presenter.ShareObserver;
import com.huawei.hwmconf.presentation.util.ForegroundServiceUtil;
import com.huawei.hwmconf.sdk.ScreenShareManager;
import com.huawei.hwmconf.sdk.util.ConfMsgHandler;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.Foundation;
import com.huawei.hwmfoundation.constant.UTConstants;
import com.huawei.hwmfoundation.depency.IJavaLoggerHandler;
import com.huawei.hwmfoundation.depency.ILoggerHandle;
import com.huawei.hwmfoundation.depency.IUTHandle;
import com.huawei.hwmfoundation.foregroundservice.HCFgService;
import com.huawei.hwmfoundation.foregroundservice.HCNotificationMgr;
import com.huawei.hwmfoundation.foregroundservice.HWForegroundServiceManager;
import com.huawei.hwmfoundation.hook.annotation.HookUtField;
import com.huawei.hwmfoundation.hook.annotation.OpenSdkClass;
import com.huawei.hwmfoundation.hook.model.Api;
import com.huawei.hwmfoundation.utils.AssetsUtil;
import com.huawei.hwmfoundation.utils.FileUtil;
import com.huawei.hwmfoundation.utils.LanguageUtil;
import com.huawei.hwmfoundation.utils.route.RouterMap;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmprivatesdk.PrivateNativeSDK;
import com.huawei.hwmsdk.NativeSDK;
import com.huawei.hwmsdk.common.SdkCallback;
import com.huawei.hwmsdk.enums.LogLevel;
import com.huawei.hwmsdk.enums.SDKERR;
import com.huawei.hwmsdk.model.param.AppInfoParam;
import com.huawei.hwmsdk.model.param.LogParam;
import com.huawei.hwmsdk.model.param.UtilSpecialParam;
import com.huawei.hwmsdk.model.result.SupportCapability;
import com.huawei.hwrouter.audiorouter.HWAudioManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

@OpenSdkClass(name = "HWMSdk")
public class HWMSdk {

    /**
     * Log tag used by every HCLog call in this class.
     */
    public static final String TAG = HWMSdk.class.getSimpleName();

    /**
     * Method name that isCalledFromApplicationOnCreate looks for in the stack trace; it is the
     * framework method (Instrumentation.callApplicationOnCreate) whose frame lies beneath
     * Application.onCreate.
     */
    public static final String APPLICATION_ON_CREATE_TAG = "callApplicationOnCreate";

    /**
     * Set by init and initAsync only after their guard passes, so it is null until then and
     * getApplicationContext needs initialisation first.
     */
    public static Application sApplication;
    /**
     * Holds the caller's config object itself. Init fills default close-camera and kick-out
     * handles into it, and setServerConfig later writes the server fields into it.
     */
    public static OpenSDKConfig sSdkConfig = null;
    /**
     * Repeat-initialisation guard, set under the class lock in both init and initAsync; nothing in
     * this class resets it.
     */
    public static boolean isInited;
    /**
     * Milliseconds spent inside NativeSDK.init, written by initSdk and reported by addUiSdkInitUt
     * both on its own and subtracted from the total init time.
     */
    public static long nativeSdkInitTime;

    /**
     * Shared by initFoundation and the hook listeners built in initBizSdk, so it must be assigned
     * before either of them runs.
     */
    public static IUTHandle utHandle;


    /**
     * Requires init or initAsync to have stored sApplication first; before that this call throws a
     * NullPointerException.
     */
    public static Context getApplicationContext() {
        return sApplication.getApplicationContext();
    }

    /**
     * Synchronous initialisation, synchronized on the class, so it shares its lock with the guard
     * block in initAsync. With initOnAppStart set, it must run on the main thread inside
     * Application.onCreate or it throws IllegalStateException. That check comes after
     * initFoundation, so a throw leaves Foundation set up while isInited stays false.
     */
    @SuppressLint("IfLackElseCheck")
    public synchronized static void init(@NonNull Application application, OpenSDKConfig sdkConfig) {
        // A repeated call returns at once, so the config passed by the first successful call stays
        // in force.
        if (isInited) {
            return;
        }
        // Start time used both for the log line and for the duration reported at the end.
        long currentTime = System.currentTimeMillis();
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("init start: " + currentTime).append("\n");
        stringBuilder.append("init ut: " + System.currentTimeMillis()).append("\n");
        ILoggerHandle loggerHandle;
        // Falls back to the default logger when the config supplies none; the Java logger below is
        // then built on that logger's log path.
        if (sdkConfig.getLoggerHandle() == null) {
            loggerHandle = new LoggerHandle(application);
        } else {
            loggerHandle = sdkConfig.getLoggerHandle();
        }
        IJavaLoggerHandler javaLoggerHandler;
        if (sdkConfig.getJavaLoggerHandler() == null) {
            javaLoggerHandler = new JavaLoggerHandler(loggerHandle.getLogPath());
        } else {
            javaLoggerHandler = sdkConfig.getJavaLoggerHandler();
        }

        // A supplied UT handle is used as it is; only the built-in UtHandleImpl receives the app
        // ID and tenant ID from the config.
        utHandle = sdkConfig.getUtHandle();
        if (utHandle == null) {
            utHandle = UtHandleImpl.getInstance(application);
        }
        if (utHandle instanceof UtHandleImpl) {
            ((UtHandleImpl) utHandle).setAppId(sdkConfig.getAppId());
            ((UtHandleImpl) utHandle).setTenantId(sdkConfig.getTenantId());
        }
        // Runs before initSdk, which reads the log folder path from Foundation.getLogger().
        initFoundation(application, sdkConfig, loggerHandle, javaLoggerHandler);

        HCLog.i(TAG, stringBuilder.toString());
        if (sdkConfig.isInitOnAppStart()) {
            // Compares against the main looper's thread; a call from any other thread throws
            // before isInited is set.
            if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
                HCLog.e(TAG, "HWMSdk.init must be called in Main Thread \n " + Log.getStackTraceString(new Throwable()));
                throw new IllegalStateException("HWMSdk.init must be called in Main Thread");
            }
            // Searches the current stack for the framework's onCreate frame; an empty trace counts
            // as a pass.
            if (!isCalledFromApplicationOnCreate()) {
                HCLog.e(TAG, "HWMSdk.init must be called in Application's onCreate \n "
                        .concat(Log.getStackTraceString(new Throwable())));
                throw new IllegalStateException("HWMSdk.init must be called in Application's onCreate");
            }
        } else {
            HCLog.i(TAG, "init with no initOnAppStart config");
        }

        // From here on, any later call returns early, even if a step below throws.
        isInited = true;
        sApplication = application;

        sSdkConfig = sdkConfig;
        //config内容可能会改变，ut上报之前先复制一份
        OpenSDKConfig utConfig = null;
        // If cloning fails, utConfig stays null and the later config report only logs an error.
        try {
            utConfig = sdkConfig.clone();
        } catch (CloneNotSupportedException e) {
            HCLog.e(TAG, "OpenSDKConfig clone failed");
        }


        // When the app set no close-camera strategy, the default one always answers true.
        if (sSdkConfig.getCloseCameraStrategy() == null) {
            sSdkConfig.setCloseCameraStrategy(() -> true);
        }
        TupHelper.getInstance().init(application);
        // Reads the caller's config and writes the shared one; both are the same object at this
        // point.
        if (sdkConfig.getKickOutHandle() == null) {
            sSdkConfig.setKickOutHandle(new KickOutDefaultHandle());
        }
        // Set before initSdk, which also reads isNeedConfChat when it builds the client capability
        // set.
        TupConfig.setNeedScreenShare(sdkConfig.isNeedScreenShare());
        TupConfig.setNeedConfChat(sdkConfig.isNeedConfChat());
        // Must follow the assignment of sApplication above, because initSdk passes sApplication to
        // LanguageUtil for the IVR language.
        initSdk(application, sdkConfig);
        ConfUI.setHideAttendeeHasLeftConf(sdkConfig.isHideAttendeeHasLeftConf());
        ConfUI.setSupportQrShare(sdkConfig.isSupportQrShare());
        ConfUI.setSupportParticipantInvite(sdkConfig.isSupportParticipantInvite());
        ConfUI.setSupportShareInvite(sdkConfig.isSupportShareInvite());
        ConfUI.setSupportTransferChairOnLeave(sdkConfig.isSupportTransferChairOnLeave());
        ConfUI.setDisableIncomingNotification(sdkConfig.isDisableIncomingNotification());
        // Confirm-record stays off unless the enabled-capabilities map turns it on, whereas
        // breakout conferences in setClientCapability default to on.
        ConfUI.setEnableConfConfirmRecord(
                enableCapability(HWMEnableFeatureType.HWM_FEATURE_TYPE_CONFIRM_RECORD, sdkConfig.getEnabledCapabilities(), false));
        // The biz SDK receives hook listeners built on utHandle, so this call must follow that
        // field's assignment.
        initBizSdk(application, sdkConfig);
        // The startup task is created and executed only after the native SDK and the biz SDK are
        // initialised.
        ConfSdkStartupTask confTask = new ConfSdkStartupTask();
        confTask.execute();
        RouterMap.getInstance().init(sApplication);
        // addObserver must run on the main thread, so it is posted there when init runs elsewhere.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            ProcessLifecycleOwner.get().getLifecycle().addObserver(ApplicationObserver.getInstance());
        } else {
            // Off the main thread the registration is only posted, so it may complete after init
            // has returned.
            new Handler(Looper.getMainLooper()).post(() ->
                    ProcessLifecycleOwner.get().getLifecycle().addObserver(ApplicationObserver.getInstance()));
        }
        // Creates the observer singletons during init rather than on their first use.
        initObserver();
        TupConfig.setScreenShareNotificationHandle(new ScreenShareNotificationHandler());

        // Passed through without a null check, so a missing handle in the config is stored as
        // null.
        ConfUI.setConfTitlePopwindowHandle(sdkConfig.getConfTitlePopwindowHandle());


        // Registered once per process, because isInited blocks any repeated init.
        application.registerActivityLifecycleCallbacks(new ActivityLifecycleHandle());
        // Config handles and strategies replace ConfUI's own only where the config supplies them;
        // after that, the float-window handle is set up.
        injectConfUIHandle(sdkConfig);
        ConfUI.initShowHideFloatWindowHandle();
        Login.setApplication(application);
        // The CA handle and the site type are optional; when they are absent, Login keeps whatever
        // it already holds.
        if (sdkConfig.getServerCaHandle() != null) {
            Login.setServerCaHandle(sdkConfig.getServerCaHandle());
        }
        if (sdkConfig.getSiteTypeStrategy() != null) {
            Login.setSiteType(sdkConfig.getSiteTypeStrategy().getSiteType());
        }
        // The notification manager and the foreground service get the same channel name,
        // description and ID from the notification-channel strategy, plus the same fixed second
        // ID.
        HCNotificationMgr.init(
                Utils.getApp(), ConfUI.getNotificationChanelStrategy().buildChannelName(),
                Utils.getResContext().getString(com.huawei.cloudlink.permission.R.string.hwmconf_notification_channel_normal),
                ConfUI.getNotificationChanelStrategy().buildChannelId(), "cloudlink_channelId_normal");

        HCFgService.init(application,
                ConfUI.getNotificationChanelStrategy().buildChannelName(),
                Utils.getResContext().getString(com.huawei.cloudlink.permission.R.string.hwmconf_notification_channel_normal),
                ConfUI.getNotificationChanelStrategy().buildChannelId(), "cloudlink_channelId_normal"
        );
        // Creates the toast singleton eagerly.
        ToastBuilder.getInstance();
        // Reports which annotated config fields were set, using the clone taken before the
        // defaults above were written into the shared config.
        addOpenSdkConfigUt(utConfig);

        // The duration covers everything after the start time, including Foundation and native SDK
        // set-up. endTime is rebuilt as start plus duration, so a start of 1000 and a spend of 250
        // give an end of 1250.
        long spendTime = System.currentTimeMillis() - currentTime;
        HCLog.i(TAG, "init end: " + spendTime);
        addUiSdkInitUt(currentTime, currentTime + spendTime, spendTime);
    }

    /**
     * The method itself only starts a thread and returns, so its synchronized modifier covers just
     * the thread start. The thread repeats init's steps without the main-thread and onCreate
     * checks. It reports UISDK_COMMON_ERROR to the callback if the SDK is already initialised, and
     * calls onSuccess(0) at the end.
     */
    @SuppressLint("IfLackElseCheck")
    public synchronized static void initAsync(@NonNull Application application, OpenSDKConfig sdkConfig,
                                              SdkCallback<Integer> callback) {

        new Thread(() -> {
            // Uses the same class lock as init, but holds it only for the check-and-set, so the
            // remaining work runs unlocked while isInited already reads true.
            synchronized (HWMSdk.class) {
                if (isInited) {
                    if (callback != null) {
                        callback.onFailed(SDKERR.UISDK_COMMON_ERROR);
                    }
                    HCLog.e(TAG, "UISDK already inited");
                    return;
                }
                isInited = true;
            }
            long currentTime = System.currentTimeMillis();
            // Does the logger, UT handle and Foundation set-up that init performs inline.
            preInit(application, sdkConfig, currentTime);

            isInited = true;
            sApplication = application;

            sSdkConfig = sdkConfig;
            // Copy for the UT report, taken before any defaults are written into the shared
            // config.
            OpenSDKConfig config = null;
            try {
                config = sdkConfig.clone();
            } catch (CloneNotSupportedException e) {
                HCLog.e(TAG, "OpenSDKConfig clone failed");
            }

            // From here the defaults and steps mirror init in the same order, including initSdk
            // reading sApplication, which was stored just above.
            if (sSdkConfig.getCloseCameraStrategy() == null) {
                sSdkConfig.setCloseCameraStrategy(() -> true);
            }
            TupHelper.getInstance().init(application);
            if (sdkConfig.getKickOutHandle() == null) {
                sSdkConfig.setKickOutHandle(new KickOutDefaultHandle());
            }
            TupConfig.setNeedScreenShare(sdkConfig.isNeedScreenShare());
            TupConfig.setNeedConfChat(sdkConfig.isNeedConfChat());
            initSdk(application, sdkConfig);
            ConfUI.setHideAttendeeHasLeftConf(sdkConfig.isHideAttendeeHasLeftConf());
            ConfUI.setSupportQrShare(sdkConfig.isSupportQrShare());
            ConfUI.setSupportParticipantInvite(sdkConfig.isSupportParticipantInvite());
            ConfUI.setSupportShareInvite(sdkConfig.isSupportShareInvite());
            ConfUI.setSupportTransferChairOnLeave(sdkConfig.isSupportTransferChairOnLeave());
            ConfUI.setDisableIncomingNotification(sdkConfig.isDisableIncomingNotification());
            ConfUI.setEnableConfConfirmRecord(
                    enableCapability(HWMEnableFeatureType.HWM_FEATURE_TYPE_CONFIRM_RECORD, sdkConfig.getEnabledCapabilities(), false));
            initBizSdk(application, sdkConfig);
            ConfSdkStartupTask confTask = new ConfSdkStartupTask();
            confTask.execute();
            RouterMap.getInstance().init(sApplication);
            // Lets this worker thread wait for the main-thread observer registration before it
            // reports success.
            CountDownLatch countDownLatch = new CountDownLatch(1);
            HCLog.i(TAG, "start register ApplicationObserver");
            // Always posted, because this code never runs on the main thread.
            new Handler(Looper.getMainLooper()).post(() -> {
                        ProcessLifecycleOwner.get().getLifecycle().addObserver(ApplicationObserver.getInstance());
                        countDownLatch.countDown();
                        HCLog.i(TAG, "add application observer finished");
                    }
            );
            // Runs while the observer registration may still be pending on the main thread.
            initObserver();
            TupConfig.setScreenShareNotificationHandle(new ScreenShareNotificationHandler());

            ConfUI.setConfTitlePopwindowHandle(sdkConfig.getConfTitlePopwindowHandle());

            application.registerActivityLifecycleCallbacks(new ActivityLifecycleHandle());
            injectConfUIHandle(sdkConfig);
            ConfUI.initShowHideFloatWindowHandle();
            Login.setApplication(application);
            if (sdkConfig.getServerCaHandle() != null) {
                Login.setServerCaHandle(sdkConfig.getServerCaHandle());
            }
            if (sdkConfig.getSiteTypeStrategy() != null) {
                Login.setSiteType(sdkConfig.getSiteTypeStrategy().getSiteType());
            }
            HCNotificationMgr.init(
                    Utils.getApp(), ConfUI.getNotificationChanelStrategy().buildChannelName(),
                    Utils.getResContext().getString(com.huawei.cloudlink.permission.R.string.hwmconf_notification_channel_normal),
                    ConfUI.getNotificationChanelStrategy().buildChannelId(), "cloudlink_channelId_normal");

            HCFgService.init(application,
                    ConfUI.getNotificationChanelStrategy().buildChannelName(),
                    Utils.getResContext().getString(com.huawei.cloudlink.permission.R.string.hwmconf_notification_channel_normal),
                    ConfUI.getNotificationChanelStrategy().buildChannelId(), "cloudlink_channelId_normal"
            );
            ToastBuilder.getInstance();
            addOpenSdkConfigUt(config);

            long spendTime = System.currentTimeMillis() - currentTime;

            // Reported before waiting on the latch, so the measured time excludes that wait.
            addUiSdkInitUt(currentTime, currentTime + spendTime, spendTime);

            // Waits at most 3000 ms. The result of await is not checked, so success is also
            // reported after a timeout or an interrupt.
            try {
                countDownLatch.await(3000, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                HCLog.e(TAG, "InterruptedException");
            }

            HCLog.i(TAG, "init end: " + spendTime);
            // A non-null callback always receives 0 here.
            if (callback != null) {
                callback.onSuccess(0);
            }

        }).start();

    }

    /**
     * Returns the live shared config, or null before initialisation.
     */
    public static OpenSDKConfig getSdkConfig() {
        return sSdkConfig;
    }


    /**
     * Switches the TUP log first, then configures the native log to keep 2 files at debug level
     * with a size value of 5 * 1024 (5120), in the directory that Foundation's logger reports.
     */
    public static void updateLogPath(String logPath) {
        TupManager.getInstance().changeTupLog();
        LogParam logParam = new LogParam();
        logParam.setFileCount(2);
        logParam.setLevel(LogLevel.LOG_DEBUG);
        logParam.setLogSize(5 * 1024);
        logParam.setPath(Foundation.getLogger().getLogPath());
        PrivateNativeSDK.setLog(logParam);
    }

    /**
     * Writes directly into the shared config; before initialisation sSdkConfig is null and this
     * call does nothing.
     */
    public static void setServerConfig(String serverAddress, String serverPort) {
        if (sSdkConfig != null) {
            sSdkConfig.serverAddress = serverAddress;
            sSdkConfig.serverPort = serverPort;
        }
    }

    public static ICloudLinkOpenApi getOpenApi(Application application) {
        return OpenApiFactory.getInstance().createApi(CloudLinkOpenApiImpl.class, application, true);
    }


    /**
     * Screen sharing is released first. Then a connected private call is ended, or else a
     * connected or joined conference is left; with neither, nothing more happens. The foreground
     * service is stopped and, when exitSystem is true, the process is killed once the end or leave
     * request reports back.
     */
    @SuppressLint("IfLackElseCheck")
    public static void uninit(boolean exitSystem) {
        HCLog.i(TAG, "uninitSdk shouldCloseProcess: " + exitSystem);

        // Released before the call or conference is ended.
        if (NativeSDK.getConfShareApi().getSharingInfo().getIsSharing()) {
            ScreenShareManager.getInstance().releaseProjectionLocked();
        }

        if (PrivateNativeSDK.getPrivateCallApi().isCallConnected()) {
            HCLog.i(TAG, "uninitSdk call connected");
            // Success and failure are handled alike: the foreground service stops, and the process
            // is killed only after the end request reports back, whatever the outcome.
            PrivateNativeSDK.getPrivateCallApi().endCall(new SdkCallback<Void>() {
                @Override
                public void onSuccess(Void result) {
                    ForegroundServiceUtil.stopForegroundService(Utils.getApp(), false);
                    if (exitSystem) {
                        HCLog.i(TAG, "exitSystem kill process, exit");
                        android.os.Process.killProcess(android.os.Process.myPid());
                    }
                }

                @Override
                public void onFailed(SDKERR sdkerr) {
                    ForegroundServiceUtil.stopForegroundService(Utils.getApp(), false);
                    if (exitSystem) {
                        HCLog.i(TAG, "exitSystem kill process, exit");
                        android.os.Process.killProcess(android.os.Process.myPid());
                    }

                }
            });
        } else if (NativeSDK.getConfStateApi().getConfIsConnected()
                || NativeSDK.getConfMgrApi().isInConf()) {
            HCLog.i(TAG, "uninitSdk conf existed");
            // Records whether leaveConf has reported back; the delayed task below acts only while
            // the list is still empty.
            List<String> resultList = new ArrayList<>();
            // Fallback after 3000 ms: if neither leaveConf callback has run by then, it stops the
            // foreground service and, with exitSystem set, kills the process anyway. If a callback
            // already ran, it does nothing.
            ConfMsgHandler.getInstance().getGlobalHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (resultList.size() == 0) {
                        ForegroundServiceUtil.stopForegroundService(Utils.getApp(), false);
                        if (exitSystem) {
                            HCLog.i(TAG, "exitSystem kill process delay, exit");
                            android.os.Process.killProcess(android.os.Process.myPid());
                        }
                    }
                }
            }, 3000);
            NativeSDK.getConfCtrlApi().leaveConf(new SdkCallback<Void>() {
                @Override
                public void onSuccess(Void result) {
                    // Marks the result so that the delayed fallback skips its own shutdown.
                    resultList.add("1");
                    ForegroundServiceUtil.stopForegroundService(Utils.getApp(), false);
                    // Only the success path clears the audio manager's in-call flag.
                    HWAudioManager.getInstance().setInCall(false);
                    if (exitSystem) {
                        HCLog.i(TAG, "exitSystem kill process, exit");
                        android.os.Process.killProcess(android.os.Process.myPid());
                    }
                }

                @Override
                public void onFailed(SDKERR sdkerr) {
                    resultList.add("1");
                    ForegroundServiceUtil.stopForegroundService(Utils.getApp(), false);
                    if (exitSystem) {
                        HCLog.i(TAG, "exitSystem kill process, exit");
                        android.os.Process.killProcess(android.os.Process.myPid());
                    }
                }
            });
        }
    }

    /**
     * Copies each UI handle from the config into ConfUI, skipping null ones so that ConfUI's
     * current handle stays. The share handle is the exception and is passed even when it is null.
     * The method ends by injecting the strategies.
     */
    public static void injectConfUIHandle(OpenSDKConfig sdkConfig) {
        if (sdkConfig.getConfMenuHandle() != null) {
            ConfUI.setConfMenuHandle(sdkConfig.getConfMenuHandle());
        }
        if (sdkConfig.getToolBarMenuProxy() != null) {
            // All five toolbar handles come from one proxy, so a non-null proxy replaces the
            // audio, video and webinar toolbars for calls and conferences together.
            ConfUI.setToolbarMenuHandle(sdkConfig.getToolBarMenuProxy().getCallAudioToolbarHandle()
                    , sdkConfig.getToolBarMenuProxy().getCallVideoToolbarHandle()
                    , sdkConfig.getToolBarMenuProxy().getConfAudioToolbarHandle()
                    , sdkConfig.getToolBarMenuProxy().getConfVideoToolbarHandle()
                    , sdkConfig.getToolBarMenuProxy().getConfWebinarToolbarHandle()
            );
        }
        ConfUI.setShareHandle(sdkConfig.getShareHandle());
        if (sdkConfig.getOnMenuItemClickListener() != null) {
            ConfUI.setOnMenuItemClickListener(sdkConfig.getOnMenuItemClickListener());
        }
        if (sdkConfig.getConfRouteDifferenceHandle() != null) {
            ConfUI.setConfRouteDifferenceHandle(sdkConfig.getConfRouteDifferenceHandle());
        }
        if (sdkConfig.getAddAttendeesHandle() != null) {
            ConfUI.setAddAttendees(sdkConfig.getAddAttendeesHandle());
        }
        if (sdkConfig.getInMeetingDifferenceHandle() != null) {
            ConfUI.setInMeetingDifferenceHandle(sdkConfig.getInMeetingDifferenceHandle());
        }
        if (sdkConfig.getInComingHandle() != null) {
            ConfUI.setInComingHandle(sdkConfig.getInComingHandle());
        }
        if (sdkConfig.getHideExternalLabelHandle() != null) {
            ConfUI.setHideExternalLabelHandle(sdkConfig.getHideExternalLabelHandle());
        }
        if (sdkConfig.getWatermarkHandle() != null) {
            ConfUI.setWatermarkHandle(sdkConfig.getWatermarkHandle());
        }

        if (sdkConfig.getRecallDifferenceHandle() != null) {
            ConfUI.setRecallDifferenceHandle(sdkConfig.getRecallDifferenceHandle());
        }
        if (sdkConfig.getAnonymousJoinConfDifferenceHandle() != null) {
            ConfUI.setAnonymousJoinConfDifferenceHandle(sdkConfig.getAnonymousJoinConfDifferenceHandle());
        }
        injectConfUIStrategy(sdkConfig);
    }

    /**
     * Follows the same rule as the handles: each strategy replaces ConfUI's own only when the
     * config supplies it.
     */
    public static void injectConfUIStrategy(OpenSDKConfig sdkConfig) {
        if (sdkConfig.getDeviceStrategyWhenConfAccept() != null) {
            ConfUI.setDeviceStrategyWhenConfAccept(sdkConfig.getDeviceStrategyWhenConfAccept());
        }
        if (sdkConfig.getUiStrategyWhenConfIncoming() != null) {
            ConfUI.setUiStrategyWhenConfIncoming(sdkConfig.getUiStrategyWhenConfIncoming());
        }
        if (sdkConfig.getQueryContactInfoStrategy() != null) {
            ConfUI.setQueryContactInfoStrategy(sdkConfig.getQueryContactInfoStrategy());
        }
        if (sdkConfig.getNotificationStrategy() != null) {
            ConfUI.setNotificationStrategy(sdkConfig.getNotificationStrategy());
        }
        if (sdkConfig.getQuickFeedbackDialogStrategy() != null) {
            ConfUI.setQuickFeedbackDialogStrategy(sdkConfig.getQuickFeedbackDialogStrategy());
        }
        if (sdkConfig.getParticipantMenuStrategy() != null) {
            ConfUI.setParticipantMenuStrategy(sdkConfig.getParticipantMenuStrategy());
        }
        if (sdkConfig.getStatusBarMenuStrategy() != null) {
            ConfUI.setStatusBarMenuStrategy(sdkConfig.getStatusBarMenuStrategy());
        }
        if (sdkConfig.getAudienceMenuStrategy() != null) {
            ConfUI.setAudienceMenuStrategy(sdkConfig.getAudienceMenuStrategy());
        }
    }

    /**
     * Builds the capability set that the native SDK announces and stores the same object in
     * ConfUI, so both report the same features. Most flags are fixed. Private chat and
     * waiting-room chat follow isNeedConfChat, and breakout conferences follow the
     * enabled-capabilities map, defaulting to on.
     */
    public static void setClientCapability(OpenSDKConfig sdkConfig) {
        SupportCapability supportCapability = new SupportCapability()
                .setIsSupportWaitingRoom(true)
                .setIsSupportSwitchGuestAudience(true)
                .setIsSupportPrivateChat(sdkConfig.isNeedConfChat())
                .setIsSupportWaitingRoomChat(sdkConfig.isNeedConfChat())
                .setIsSupportInviteTurnOnMicrophone(true)
                .setIsSupportInviteSharing(true)
                .setIsSupportInviteOpenCamera(true)
                .setIsSupportChairmanCloseCamera(true)
                .setIsSupportCohosts(true)
                .setIsSupportGuestWaiting(true)
                .setIsSupportBreakoutConf(enableCapability(HWMEnableFeatureType.HWM_FEATURE_TYPE_BREAKOUT_CONF, sdkConfig.getEnabledCapabilities(), true))
                .setIsSupportClientLocalRecording(false)
                .setIsSupportIvrPlay(true)
                .setIsSupportMmrInterpret(false)
                .setIsSupportRequestCloudRecord(true)
                .setIsSupportRequestLocalRecordAbility(true);

        // Requires NativeSDK.init to have run already; initSdk calls this method as its last step.
        NativeSDK.getConfMgrApi().setClientCapability(supportCapability);
        ConfUI.setSupportCapability(supportCapability);
    }

    /**
     * Looks up a feature switch and falls back to defaultValue when the map is null or lacks the
     * key. Example: a map holding only CONFIRM_RECORD=false returns false for CONFIRM_RECORD,
     * while BREAKOUT_CONF with default true returns true.
     */
    public static boolean enableCapability(HWMEnableFeatureType type, Map<HWMEnableFeatureType, Boolean> capabilities, boolean defaultValue) {
        if (capabilities != null && capabilities.containsKey(type)) {
            return capabilities.get(type);
        }
        return defaultValue;
    }

    /**
     * Starts Foundation with the given loggers and the config's crash handle. It also passes the
     * built-in thread pool, dependency, permission and foreground-service handles, and the static
     * utHandle, which must already be assigned. The reported version is one of two fixed strings,
     * picked by comparing the package name case-insensitively.
     */
    public static void initFoundation(@NonNull Application application, OpenSDKConfig sdkConfig,
                                       ILoggerHandle loggerHandle, IJavaLoggerHandler javaLoggerHandler) {
        Foundation.init(sdkConfig.getCrashReportHandle(),
                loggerHandle,
                new ThreadpoolHandle(),
                null,
                new FoundationDependencyHandle(),
                new PermissionHandle(),
                javaLoggerHandler,
                HWForegroundServiceManager.getInstance(),
                utHandle);
        Foundation.setAppid(sdkConfig.getAppId());
        Foundation.setLogKeepDays(sdkConfig.getLogKeepDays());
        Foundation.setVersion(application.getPackageName().equalsIgnoreCase("com.huawei.cloudlink")
                ? "99.99.99" : "80.13.6");
        Foundation.setoSName("android");
    }

    /**
     * Initialises the biz SDK from the config's switches and handles; its UI and API hook
     * listeners share the static utHandle. The UI SDK version string passed here is fixed, and
     * matches the one initFoundation uses for other package names.
     */
    public static void initBizSdk(@NonNull Application application, OpenSDKConfig sdkConfig) {
        HWMBizSdk.init(application,
                new BizSdkConfig().setNeedScreenShare(sdkConfig.isNeedScreenShare())
                        .setNeedFeedback(sdkConfig.isNeedFeedback())
                        .setNeedConfChat(sdkConfig.isNeedConfChat())
                        .setUiHookListener(new UiHookListenerImpl(utHandle))
                        .setApiHookListener(new ApiHookListenerImpl(utHandle))
                        .setPushApi(sdkConfig.getPushApi()).setBizNotificationHandler(sdkConfig.getBizNotificationHandler())
                        .setReloginWhileLaunchInConfMain(sdkConfig.isReloginWhileLaunchInConfMain())
                        .setInMeetingChatStrategy(sdkConfig.getInMeetingChatStrategy())
                        .setPushExternalFrameStrategy(sdkConfig.getPushExternalVideoFrameStrategy())
                        .setUiSDKVersion("80.13.6")
                        .setResourceDynamicDownload(sdkConfig.isResourceDynamicDownload())
                        .setConfLinkHandle(sdkConfig.getConfLinkHandle())
                        .setClmNotifyHandler(sdkConfig.getNotifyHandler())
                        .setUiConfigChangeHandler(sdkConfig.getUiConfigChangeHandler())
                , BizOpenApiImpl.getInstance(application));
    }

    /**
     * Brings up the native SDK, where order matters. The application goes to Utils first, and the
     * CA file is copied when a CA handle exists. Folder paths are filled in before copyAssetFiles
     * reads the ring path. All notify callbacks and the capability set are registered only after
     * NativeSDK.init, whose duration is stored in nativeSdkInitTime.
     */
    public static void initSdk(Application application, OpenSDKConfig sdkConfig) {
        Utils.setApplication(application);
        if (sdkConfig.getServerCaHandle() != null) {
            AssetsUtil.copyCertFile(application, sdkConfig.getServerCaHandle().getCaPath(), AssetsUtil.isForceCopy(application));
        }
        AppInfoParam appInfoParam = new AppInfoParam();

        // External capture is on exactly when the config supplies a push-external-video-frame
        // strategy.
        TupConfig.setIsEnableExternalCapture(sdkConfig.getPushExternalVideoFrameStrategy() != null);

        appInfoParam.setUserDataFolderPath(FileUtil.getFileDirPath(application));
        // Foundation must already be initialised for its logger's path to be read.
        appInfoParam.setLogFolderPath(Foundation.getLogger().getLogPath());
        appInfoParam.setRingFolderPath(FileUtil.getFileDirPath(application) + "/rings");
        appInfoParam.setDefaultAvatarFilePath(FileUtil.getFileDirPath(application)
                + "/default_camera.bmp");

        // 复制assets资源文件
        copyAssetFiles(application, appInfoParam, sdkConfig);

        appInfoParam.setAppId(sdkConfig.getAppId());
        // Only NativeSDK.init is timed; that figure feeds the init UT report.
        long startTime = System.currentTimeMillis();
        NativeSDK.init(application, appInfoParam);
        nativeSdkInitTime = System.currentTimeMillis() - startTime;
        HCLog.i(TAG, "native sdk spent: " + nativeSdkInitTime);

        // Biz listeners are added first, then the app-level notify handles. As a result, the
        // private call, conference state and conference management APIs each receive two
        // callbacks.
        PrivateNativeSDK.getPrivateCallApi().addPrivateCallNotifyCallback(new BizCallListener());
        NativeSDK.getConfStateApi().addConfStateNotifyCallback(new BizConfStateListener());
        PrivateNativeSDK.getPrivateConfStateApi().addPrivateConfStateNotifyCallback(new BizPrivateConfStateListener());
        NativeSDK.getConfMgrApi().addConfMgrNotifyCallback(new BizConfMrgListener());

        NativeSDK.getLoginApi().addLoginNotifyCallback(new LoginNotifyHandle());
        PrivateNativeSDK.getPrivateLoginApi().addPrivateLoginNotifyCallback(new PrivateLoginNotifyHandle(application));
        PrivateNativeSDK.getPrivateCallApi().addPrivateCallNotifyCallback(new PrivateCallNotifyHandle());
        NativeSDK.getConfMgrApi().addConfMgrNotifyCallback(new ConfMgrNotifyHandle());
        NativeSDK.getConfStateApi().addConfStateNotifyCallback(new ConfStateNotifyHandle());
        PrivateNativeSDK.getPrivateConfMgrApi().addPrivateConfMgrNotifyCallback(new PrivateConfMgrNotifyHandle());
        // Reads sApplication, so the caller must store it before calling initSdk.
        NativeSDK.getConfMgrApi().setIvrLanguage(LanguageUtil.getRingLanguage(LanguageUtil.getLocale(sApplication)));
        setClientCapability(sdkConfig);
    }

    /**
     * Touches each observer singleton, so all seven exist once init finishes.
     */
    public static void initObserver() {
        ConfShareObserver.getInstance();
        CallObserverV2.getInstance();
        ShareObserver.getInstance();
        DeviceObserver.getInstance();
        ConfStateObserver.getInstance();
        ConfMgrObserver.getInstance();
        ConfCtrlObserver.getInstance();
    }

    /**
     * First phase of initAsync: the logger, UT handle and Foundation set-up that init does inline,
     * without its thread checks.
     */
    public static void preInit(Application application, OpenSDKConfig sdkConfig, long currentTime) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("init start: " + currentTime).append("\n");
        stringBuilder.append("init ut: " + System.currentTimeMillis()).append("\n");
        ILoggerHandle loggerHandle;
        if (sdkConfig.getLoggerHandle() == null) {
            loggerHandle = new LoggerHandle(application);
        } else {
            loggerHandle = sdkConfig.getLoggerHandle();
        }
        IJavaLoggerHandler javaLoggerHandler;
        if (sdkConfig.getJavaLoggerHandler() == null) {
            javaLoggerHandler = new JavaLoggerHandler(loggerHandle.getLogPath());
        } else {
            javaLoggerHandler = sdkConfig.getJavaLoggerHandler();
        }

        utHandle = sdkConfig.getUtHandle();
        if (utHandle == null) {
            utHandle = UtHandleImpl.getInstance(application);
        }
        if (utHandle instanceof UtHandleImpl) {
            ((UtHandleImpl) utHandle).setAppId(sdkConfig.getAppId());
            ((UtHandleImpl) utHandle).setTenantId(sdkConfig.getTenantId());
        }
        initFoundation(application, sdkConfig, loggerHandle, javaLoggerHandler);

        HCLog.i(TAG, stringBuilder.toString());
    }

    /**
     * Walks the current stack trace for a frame whose method name equals
     * APPLICATION_ON_CREATE_TAG; a null or empty trace counts as a pass.
     */
    public static boolean isCalledFromApplicationOnCreate() {
        StackTraceElement[] list = new Throwable().getStackTrace();
        if ((list == null) || list.length <= 0) {
            HCLog.e(TAG, "failed to getTrace, return true");
            return true;
        }

        for (StackTraceElement stackTraceElement : list) {
            if (APPLICATION_ON_CREATE_TAG.equals(stackTraceElement.getMethodName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Hands Foundation's thread handle a task that copies bundled JSON configs, ring files, the
     * default camera image, each dynamic model folder found in assets and the virtual background
     * folder into app storage. The forceCopy value from AssetsUtil is passed to each copy call,
     * and the assets version is recorded last.
     */
    public static void copyAssetFiles(final Application application, AppInfoParam appInfoParam, OpenSDKConfig sdkConfig) {
        // Read before the handoff, so the task uses the ring path that initSdk set.
        String ringFolderPath = appInfoParam.getRingFolderPath();
        Foundation.getThreadHandle().start(new Runnable() {
            @Override
            public void run() {
                boolean forceCopy = AssetsUtil.isForceCopy(application);

                FileUtil.copyAssetsFile(application, "sdkDetectUrl.json", FileUtil.getFileDirPath(application), forceCopy);
                FileUtil.copyAssetsFile(application, "sdkDomainIp.json", FileUtil.getFileDirPath(application), forceCopy);
                FileUtil.copyAssetsFile(application, "sdkMmrAreaDefaultConfig.json", FileUtil.getFileDirPath(application), forceCopy);
                FileUtil.copyAssetsFile(application, "sdkCommonConfig.json", FileUtil.getFileDirPath(application), forceCopy);
                AssetsUtil.copyRingFiles(application, ringFolderPath, forceCopy);
                FileUtil.copyAssetsFile(application, "default_camera.bmp", FileUtil.getFileDirPath(application), forceCopy);

                // Model folders missing from assets are logged and skipped; they do not stop the
                // other copies.
                for (USGDynamicModelEnum model : USGDynamicModelEnum.values()) {
                    if (FileUtil.checkAssetFolderExist(application, model.getName())) {
                        FileUtil.copyAssetFolder(application, model.getName(), FileUtil.getFileDirPath (application), forceCopy);
                    } else {
                        HCLog.i(TAG, model.getName() + " model doesn't exist in assets");
                    }

                }
                if (FileUtil.checkAssetFolderExist(application, "virtualBackground")) {
                    FileUtil.copyAssetFolder(application, "virtualBackground");
                }

                // Recorded only after every copy above has run. It uses sApplication, which both
                // init paths store before calling initSdk.
                PublicConfigImpl.getInstance(sApplication).setAssetsVersion(1);
            }
        });
    }

    /**
     * Sends the config usage report on Foundation's thread handle after a one-second sleep; an
     * interrupt only logs, and the report still goes out.
     */
    public static void addOpenSdkConfigUt(OpenSDKConfig sdkConfig) {
        Foundation
                .getThreadHandle()
                .start(() -> {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        HCLog.e(TAG, "Thread.sleep Interrupted");
                    }
                    doAddOpenSdkConfigUt(sdkConfig);
                });

    }

    /**
     * Reports one UT counter for each config field that carries HookUtField and is non-null. The
     * counter name is set plus the annotation's name with its first letter capitalised, so a field
     * annotated with name needConfChat yields setNeedConfChat. Only fields declared on the
     * config's runtime class are seen, not inherited ones.
     */
    public static void doAddOpenSdkConfigUt(OpenSDKConfig sdkConfig) {
        if (null == sdkConfig) {
            HCLog.e(TAG, "doAddOpenSdkConfigUt failed config is null");
            return;
        }
        Field[] fields = sdkConfig.getClass().getDeclaredFields();
        try {
            for (Field field : fields) {
                HookUtField hookUtField = field.getAnnotation(HookUtField.class);
                if (null != hookUtField) {
                    // Makes private fields readable.
                    field.setAccessible(true);
                    if (field.get(sdkConfig) == null) {
                        continue;
                    }

                    StringBuffer stringBuilder = new StringBuffer().append("set");

                    String fullName = hookUtField.name();
                    // An empty annotation name ends the whole method, so fields after it are not
                    // reported.
                    if (fullName.length() < 1) {
                        HCLog.e(TAG, "Invalid filed name:" + fullName.length());
                        return;
                    }
                    stringBuilder
                            .append(fullName.substring(0, 1).toUpperCase(Locale.ENGLISH)).append(fullName, 1, fullName.length());
                    Foundation.getUTHandle().addUTActionCounter("ut_event_open_sdk_config", null, stringBuilder.toString());
                }
            }
        } catch (IllegalAccessException e) {
            HCLog.e(TAG, "doAddOpenSdkConfigUt fail to get field value");
        }
    }

    /**
     * Files two UT records on Foundation's thread handle. The first carries start, end and total
     * times plus the native part and the rest; a total of 800 ms with 500 ms native gives
     * initUiSdkOther 300. The second wraps an open-API event for init in startEvent and
     * finishEvent, reporting the total time and a success result.
     */
    public static void addUiSdkInitUt(long startTime, long endTime, long spentTime) {
        Foundation.getThreadHandle().start(() -> {
            UtilSpecialParam sdkConfig = new UtilSpecialParam();
            sdkConfig.setEventId(UTConstants.EventIdEnum.BIZ_API.getEventId());
            sdkConfig.setArg1("ut_event_biz_api");
            sdkConfig.setArg2("ut_event_common_android_ui_sdk_init");
            JSONObject jsonObject = new JSONObject();
            // A JSON failure only logs, and the keys put before it are still sent.
            try {
                jsonObject.put("startTime", startTime);
                jsonObject.put("endTime", endTime);
                jsonObject.put("initUiSdk", spentTime);
                jsonObject.put("initNativeSdk", nativeSdkInitTime);
                jsonObject.put("initUiSdkOther", spentTime - nativeSdkInitTime);
            } catch (JSONException e) {
                HCLog.e(TAG, "[addUiSdkInitUt] json exception");
            }

            sdkConfig.setArgs(jsonObject.toString());
            PrivateNativeSDK.getPrivateUtilsApi().addUserTrack(sdkConfig);

            Api api = new Api("init", new Object[] {spentTime});
            PrivateNativeSDK.getPrivateUtilsApi().startEvent(api.getApiName());
            UtilSpecialParam apiParam = new UtilSpecialParam();
            apiParam.setEventId(UTConstants.EventIdEnum.OPEN_API.getEventId());
            String apiName = api.getApiName();
            String eventName = "";
            // eventName is the part after the first underscore. With no underscore, indexOf gives
            // -1, pos is 0 and the whole name is used. With a trailing underscore, pos equals the
            // length and eventName stays empty. The name x_init gives init.
            int pos = apiName.indexOf("_") + 1;
            if (pos < apiName.length()) {
                eventName = apiName.substring(apiName.indexOf("_") + 1);
            }
            apiParam.setArg1("ut_event_open_api");
            apiParam.setArg2(eventName);
            apiParam.setArg3(String.valueOf(spentTime));
            JSONObject apiObject = new JSONObject();
            try {
                apiObject.put("errorCode", "0");
                apiObject.put("errorMsg", "success");
            } catch (JSONException e) {
                HCLog.e(TAG, "[addUiSdkInitUt] failed ");
            }
            apiParam.setArgs(apiObject.toString());

            PrivateNativeSDK.getPrivateUtilsApi().finishEvent(apiName, apiParam);
        });
    }
}
