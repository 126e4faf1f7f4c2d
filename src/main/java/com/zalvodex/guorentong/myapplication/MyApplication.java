/*
 * Sets up process-wide state for the app. onCreate publishes the instance and context statics and
 * starts the third-party SDKs in initSdks only when the consent flag read from User is true. It
 * always configures downloads, image loading, network-state tracking, the event bus and live-room
 * handling. An ActivityLifecycleCallbacks counts started activities to keep the awaitingResume
 * flag, copies that flag into the ExamCallback held in dataField, and shows a toast once the app
 * has gone to the background. A list of activities lets callers add, remove or finish them in
 * bulk, and NetStateListener callbacks store the latest network state.
 */
package com.zalvodex.guorentong.myapplication;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.widget.Toast;

import androidx.core.view.WindowCompat;
import androidx.multidex.MultiDex;

import cn.jiguang.api.utils.JCollectionAuth;
import cn.jiguang.share.android.api.JShareInterface;
import cn.jiguang.share.android.api.PlatformConfig;
import cn.jiguang.verifysdk.api.JVerificationInterface;
import cn.jiguang.verifysdk.api.RequestCallback;

import com.arialyy.aria.core.Aria;
import com.baidu.mapapi.CoordType;
import com.baidu.mapapi.SDKInitializer;
import com.huawei.cloudlink.applicationdi.ActivityLifecycleHandle;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.util.net.NetStateManager;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import app.util.ActivityManagerUtil;
import app.util.AppForegroundUtils;
import app.util.CustomerServiceHelper;
import app.util.EventBusUtils;
import app.util.RegionUtils;
import app.util.SensorsDataUtils;
import app.util.StringUtils;
import app.util.LogUtils;
import app.util.TimeoutImageDownloader;

import http.ExamCallback;

import netstate.NetStateListener;

import live.LiveRoomManager;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class MyApplication extends Application implements NetStateListener {
    public static Map<String, Long> timestamps;
    /**
     * Filled only through addActivity; the lifecycle callbacks here don't add to it, so it holds
     * just the activities that register themselves.
     */
    public List<Activity> activities = new LinkedList<Activity>();
    public static Class currentActivityClass;
    /**
     * True while at least one activity is started, as the lifecycle callbacks keep it; it is
     * already true before the first start.
     */
    public boolean awaitingResume = true;
    public boolean foreground = true;
    /**
     * This class sets it only in onActivityCreated and doesn't clear it on destroy, so it points
     * at the most recently created activity, which may be paused or finished.
     */
    public static Activity currentActivity;
    /**
     * Static and shared by every caller, even though its setter is an instance method.
     */
    public static int statusCode;
    /**
     * Optional listener; every read here null-checks it, so foreground changes are dropped while
     * none is set.
     */
    public ExamCallback dataField;
    /**
     * Starts true and is cleared by onTrimMemory; nothing in this class sets it back.
     */
    public static boolean memoryOk = true;
    public static MyApplication instance;
    // The application context, read by the Retrofit clients' header interceptors
    public static Context appContext;
    public boolean flag = false;
    public Uri uri = null;
    public boolean meetingSdkInitialized;

    public static MyApplication getInstance() {
        return instance;
    }

    private void initPlugins() {
        SensorsDataUtils.getInstance().init(this);
    }

    /**
     * preInit always runs, but full init runs only when the consent flag is true. The flag is read
     * again here because initSdks is public and can be called outside onCreate.
     */
    private void initUmengAnalytics() {
        UMConfigure.setLogEnabled(false);
        UMConfigure.preInit(this, "YOUR_UMENG_APP_KEY", "release");
        boolean secretFlag = User.getInstance().getSecretFlag(this);
        if (secretFlag) {
            UMConfigure.init(this, "YOUR_UMENG_APP_KEY", "release", UMConfigure.DEVICE_TYPE_PHONE, null);
        }
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
    }

    /**
     * Seeded from NetStateManager in initNetState, then overwritten by each onNetStateChanged
     * call.
     */
    public NetStateManager.NetState netState;

    private void initNetState() {
        // init must come before reading NetStateManager.netState, and register comes last, so
        // callbacks only update a value that has already been seeded.
        NetStateManager.init(this);
        netState = NetStateManager.netState;
        NetStateManager.register(this);
    }


    public static Activity getCurrentActivity() {
        return currentActivity;
    }

    /**
     * Matches the simple class name only, so an activity with one of these three names in any
     * package gets a light status bar.
     */
    public static void adjustStatusBarForLogin(Activity activity, String activityName) {
        if ("GenLoginAuthActivity".equals(activityName) ||
                "CtLoginActivity".equals(activityName) ||
                "LoginAuthActivity".equals(activityName)) {
            setLightStatusBar(activity);
        }
    }

    public static void setLightStatusBar(Activity activity) {
        // Guarded to API 21 and up; on older devices the status bar is left as it is.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            WindowCompat.getInsetsController(activity.getWindow(), activity.getWindow().getDecorView())
                    .setAppearanceLightStatusBars(true);
        }
    }

    // Biến đếm các activity đang start
    public int startedCount = 0;
    /**
     * Registered in onCreate. startedCount rises in onActivityStarted and falls in
     * onActivityStopped, so it reaches zero only when no activity is started; two starts and two
     * stops return it to 0. When one activity opens another, the new one starts before the old one
     * stops, so the count stays above zero during the switch.
     */
    public ActivityLifecycleCallbacks lifecycleCallbacks = new ActivityLifecycleCallbacks() {

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            LogUtils.e("MyApplication", "onActivityCreated");
            String activityName = activity.getClass().getSimpleName();
            currentActivity = activity;
            // Runs on every activity creation, not once per process.
            RegionUtils.INSTANCE.fetchAreas(MyApplication.this);
            adjustStatusBarForLogin(activity, activityName);
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            LogUtils.e("MyApplication", "onActivityDestroyed");
        }

        @Override
        public void onActivityPaused(Activity activity) {
            LogUtils.e("MyApplication", "onActivityPaused");
        }

        @Override
        public void onActivityResumed(Activity activity) {
            LogUtils.e("MyApplication", "onActivityResumed");
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
            incrementStartedCount();
            setAwaitingResume(true);
            // Mirrors the foreground state into the listener, if one is set.
            if (getDataField() != null) getDataField().setForeground(true);
            LogUtils.e("MyApplication", "onActivityStarted");
        }

        @Override
        public void onActivityStopped(Activity activity) {
            LogUtils.e("MyApplication", "onActivityStopped");
            decrementStartedCount();
            // Only the last stop switches the flags to background.
            if (getStartedCount() == 0) {
                setAwaitingResume(false);
                if (getDataField() != null) getDataField().setForeground(false);

                // Handler() binds to the calling thread's looper, which is the main thread for
                // lifecycle callbacks. The one-second delay and the second check through
                // AppForegroundUtils keep the toast from showing if the user returns within that
                // second.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (AppForegroundUtils.isInBackground(MyApplication.this)) {
                            StringUtils.showToast(MyApplication.this, getString(R.string.app_name) + "已进入后台运行");
                        }
                    }
                }, 1000);
            }
        }

    };

    @Override
    public void onNetStateChanged(NetStateManager.NetState netState) {
        this.netState = netState;
    }

    /**
     * Returns awaitingResume, which the lifecycle callbacks keep true while any activity is
     * started.
     */
    public boolean isForeground() {
        return this.awaitingResume;
    }

    private void setAwaitingResume(boolean stopping) {
        this.awaitingResume = stopping;
    }

    private int getStartedCount() {
        return this.startedCount;
    }

    private void incrementStartedCount() {
        this.startedCount++;
    }

    private void decrementStartedCount() {
        this.startedCount--;
    }

    public ExamCallback getDataField() {
        return this.dataField;
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installs an empty VM policy so that exposing file:// URIs does not throw
        StrictMode.VmPolicy.Builder builder = new
                StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();
        // Runs before onCreate, so classes in the secondary dex files can be loaded once the app
        // starts.
        MultiDex.install(base);
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    /**
     * Removes only the first activity whose runtime class equals the given class exactly; a
     * subclass doesn't match. The break right after remove stops the index loop from running over
     * a changed list.
     */
    public void removeActivity(Class activity) {
        if (activities != null && activities.size() > 0) {
            for (int i = 0; i < activities.size(); i++) {
                Activity temp = activities.get(i);
                if (temp.getClass().equals(activity)) {
                    activities.remove(temp);
                    break;
                }
            }
        }
    }

    public void clearActivities() {
        activities.clear();
    }

    /**
     * The finally clears the list even if a finish call throws. Entries after the one that threw
     * are dropped without being finished.
     */
    public void finishAllActivities() {
        try {
            for (Activity activity : activities) {
                if (activity != null) {
                    activity.finish();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            activities.clear();
        }
    }

    public List<Activity> getActivities() {
        return this.activities;
    }

    public static int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int code) {
        statusCode = code;
    }

    public void setDataField(ExamCallback dataField) {
        this.dataField = dataField;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before anything else so that code started below can reach the app through these
        // statics.
        instance = this;
        appContext = this;
        boolean secretFlag = User.getInstance().getSecretFlag(this);
        // Gates analytics, maps, sharing, phone verification, plugins and customer service;
        // everything after this block runs whatever the flag is.
        if (secretFlag) {
            initSdks();
            initPlugins();
        }
        Aria.init(this);
        // Uses 3 threads below normal priority, a 20 MB LRU memory cache (20*1024*1024 =
        // 20,971,520 bytes), an unbounded disk cache in the app cache directory, and LIFO order so
        // the newest request is served first. displayImageOptions is a field initializer, so it is
        // already built when onCreate runs.
        ImageLoaderConfiguration cf = new ImageLoaderConfiguration.Builder(this)
                .memoryCacheExtraOptions(480, 800)
                .threadPoolSize(3)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCache(new LruMemoryCache(20 * 1024 * 1024))
                .memoryCacheSize(20 * 1024 * 1024)
                .defaultDisplayImageOptions(displayImageOptions)
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .diskCache(new UnlimitedDiscCache(
                        ActivityManagerUtil.getCacheDirectory(this.getApplicationContext())))
                .imageDownloader(new TimeoutImageDownloader(this, 5000, 30000))
                .build();
        ImageLoader.getInstance().init(cf);
        initNetState();
        EventBusUtils.configureEventBus();
        registerActivityLifecycleCallbacks(lifecycleCallbacks);
        LiveRoomManager.init(this, context -> {
            Toast.makeText(context, "退出直播间", Toast.LENGTH_SHORT).show();
        });
        // A second callback object is registered, so every activity lifecycle event reaches both.
        registerActivityLifecycleCallbacks(new ActivityLifecycleHandle());
    }

    public void initSdks() {
        initUmengAnalytics();
        MobclickAgent.setCatchUncaughtExceptions(true);
        SDKInitializer.initialize(this);
        // Sets the map SDK to BD09LL coordinates, so map positions are given and returned in that
        // system.
        SDKInitializer.setCoordType(CoordType.BD09LL);
        PlatformConfig config = new PlatformConfig();
        config.setWechat("YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET");
        JShareInterface.init(getApplicationContext(), config);
        JCollectionAuth.setAuth(this, true);
        JVerificationInterface.setDebugMode(false);
        // Stays 0 until the callback runs. It then becomes 1 for any result code other than 8000,
        // and for 8000 it becomes 5 or 6 depending on checkVerifyEnable.
        verifyState = 0;
        JVerificationInterface.init(this, new RequestCallback<String>() {
            @Override
            public void onResult(int code, String result) {
                LogUtils.e(MyApplication.class.getSimpleName(), "onResult: code:" + code + "---result:" + result);
                if (code == 8000) {
                    verifyState = 1;
                    if (JVerificationInterface.checkVerifyEnable(MyApplication.this)) {
                        verifyState = 5;
                    } else {
                        verifyState = 6;
                    }
                } else {
                    verifyState = 1;
                }
            }
        });
        CustomerServiceHelper.INSTANCE.initSdk(this);
    }

    public int verifyState;

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // 20 is TRIM_MEMORY_UI_HIDDEN
        if (level == 20) {
            memoryOk = false;
        }
    }

    public static final String DB_NAME = "basestudycommune.db";
    /**
     * RGB_565 stores 2 bytes per pixel instead of 4, so a 480×800 bitmap takes 768,000 bytes
     * rather than 1,536,000; considerExifParams applies the EXIF orientation when decoding.
     */
    public DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true).bitmapConfig(Bitmap.Config.RGB_565)
            .considerExifParams(true).build();

}
