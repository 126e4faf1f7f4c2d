/*
 * Runs the in-course clock-in flow: it fetches the project's clock-in settings, registers a
 * clock-in dot with the server, picks and shows the right clock-in dialog with a countdown, and
 * submits the user's clock-in result. A course screen first calls requestProjectParams, which
 * fills the shared config fields. At a clock-in point it calls postClockInDot, whose reply leads
 * through startClockIn and showDialogFragment to a dialog and a CountdownUtil countdown. The
 * dialogs then use requestVerifyCode, verifyImageCode and submitClockIn. The current dialog is
 * stored on the hosting BaseActivity2, and a stopped flag tied to the lifecycle drops some late
 * network replies.
 */
package com.zalvodex.guorentong.myapplication.project.clockin;

import android.hardware.SensorManager;
import android.os.Handler;
import android.view.OrientationEventListener;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleOwner;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.zalvodex.guorentong.myapplication.bean.BaseBean;
import com.zalvodex.guorentong.myapplication.bean.ClockInBean;
import com.zalvodex.guorentong.myapplication.bean.ProjectClockInDotResponseBean;
import com.zalvodex.guorentong.myapplication.bean.ProjectParamsResponseBean;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.project.ICourseActivity;
import com.zalvodex.guorentong.myapplication.util.countdown.CountdownUtil;
import com.zalvodex.guorentong.myapplication.util.lifecycle.FullLifecycleObserver;

import app.util.ApiUrls;
import app.util.JsonUtil;
import app.util.JsonConverter;
import app.util.LogUtils;
import app.util.StringUtils;
import app.util.TimeKeeper;

import com.google.gson.JsonObject;

import com.google.gson.reflect.TypeToken;

import app.api.ApiClientManager;

import http.JsonResponseHandler;

import video.VideoProvider;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import org.apache.http.Header;

import base.BaseActivity2;

/**
 * As a lifecycle observer it sets stopped in onStart and onStop and clears shared state in
 * onDestroy; most fields are public and can also be reached through static getter and setter pairs
 * that take the plugin as their first argument.
 */
public class ClockInPlugin implements FullLifecycleObserver {
    public static final String TAG = "ClockInPlugin";

    public AppCompatActivity activity;
    public BaseClockInDialogFragment dialogFragment;
    /**
     * True after onStop and false again after onCreate or onStart; the project-params and
     * clock-in-dot replies are ignored while it is true.
     */
    public boolean stopped = false;
    /**
     * Process-wide instance; it keeps the activity it was first built with until onDestroy sets it
     * back to null.
     */
    public static ClockInPlugin instance;
    public final OrientationEventListener orientationListener;
    /**
     * Guards startCountdown so that only one CountdownUtil countdown runs at a time; it is cleared
     * when the countdown finishes or when stopCountdown is called.
     */
    public boolean countingDown = false;


    /**
     * Lazy and not synchronized; if an instance already exists, the activity argument is ignored,
     * so callers get the plugin bound to whichever activity created it.
     */
    public static ClockInPlugin getInstance(AppCompatActivity activity) {
        if (ClockInPlugin.instance == null) {
            ClockInPlugin.instance = new ClockInPlugin(activity);
        }
        return instance;
    }

    public ClockInPlugin(AppCompatActivity activity) {
        this.activity = activity;
        countingDown = false;
        // 获取Fragment
        dialogFragment = ((BaseActivity2) activity).getClockInDialog();
        // The listener only logs each reported angle; it is enabled only when the device can
        // detect orientation, and onDestroy disables it.
        orientationListener = new OrientationEventListener(activity, SensorManager.SENSOR_DELAY_NORMAL) {
            @Override
            public void onOrientationChanged(int orientation) {
                LogUtils.e(TAG, "onOrientationChanged: " + orientation);

            }
        };
        // 判断是否支持检测屏幕方向
        if (orientationListener.canDetectOrientation()) {
            LogUtils.e(TAG, "Can detect orientation");
            orientationListener.enable();
        } else {
            LogUtils.e(TAG, "Cannot detect orientation");
            orientationListener.disable();
        }
        // Each request method calls initHttpClient again, so every request runs on a newly created
        // client from ApiClientManager.
        initHttpClient();
    }


    /**
     * Replaced at the start of every request; it is not shared across requests.
     */
    public AsyncHttpClient httpClient;

    private void initHttpClient() {
        httpClient = ApiClientManager.getInstance(activity).createClient();
    }

    /**
     * 显示打卡对话框，已有对话框在显示时返回 true
     */
    private boolean showDialogFragment(String imageCode, String clockInDotId, int countDownMinutes, boolean isInstantClockIn, CountdownCallback countdownCallback, int clockInType) {
        // 显示倒计时对话框之前暂停视频和计时器
        if (activity instanceof VideoProvider) {
            ((VideoProvider) activity).getVideo2().pause();
        } else if (activity instanceof ICourseActivity) {
            ((ICourseActivity) activity).getChronometer().pauseMeter();
            // A course activity gets its chronometer paused and all pending TimeKeeper tasks
            // cancelled, while a video activity only pauses playback; an activity can match only
            // one branch, with the video check first.
            TimeKeeper.getInstance(activity).cancelTasks();
        }
        // The dialog is read back from the activity rather than taken from the field, because the
        // activity is the owner of the current clock-in dialog.
        dialogFragment = ((BaseActivity2) this.activity).getClockInDialog();
        // If a clock-in dialog is already on screen, the method returns true before
        // startCountdown, so a second dialog or countdown never starts.
        if (dialogFragment != null && dialogFragment.getDialog() != null && dialogFragment.getDialog().isShowing()) {
            return true;
        }
        // Dialog types 7 and 8 come from clockInType 3 in startClockIn and always build the
        // verify-code dialog with a fixed type of 7; every other type goes to the general dialog.
        // For example, type 4 builds a GeneralClockInDialogFragment of type 4.
        if (clockInType == 7 || clockInType == 8) {
            // 图形验证码打卡
            dialogFragment = VerifyCodeClockInDialogFragment.newInstance(7, isInstantClockIn, countDownMinutes * 60, clockInDotId, imageCode, forceClock);
            ((BaseActivity2) this.activity).setClockInDialog(dialogFragment);
            dialogFragment.show(activity.getSupportFragmentManager(), "VerifyCodeClockInDialogFragment");
        } else {
            // 弹窗选择框打卡
            dialogFragment = GeneralClockInDialogFragment.newInstance(clockInType, isInstantClockIn, countDownMinutes * 60, clockInDotId, forceClock);
            ((BaseActivity2)  this.activity).setClockInDialog(dialogFragment);
            dialogFragment.show(activity.getSupportFragmentManager(), "GeneralClockInDialog");
        }
        // The countdown runs in seconds: 3 minutes becomes 180. It does not start if one is
        // already running or if the total is zero or less.
        startCountdown(countDownMinutes * 60, countdownCallback);
        return false;
    }

    /**
     * Only a dialog that is showing is handled. It is dismissed and shown again on the given
     * activity, with the same tag it was first shown under, and stored on that activity as the
     * current dialog. A fragment of any other subclass is dismissed but not shown again.
     */
    public void restoreDialog(AppCompatActivity activity, BaseClockInDialogFragment fragment) {
        if (fragment != null && fragment.getDialog() != null && fragment.getDialog().isShowing()) {
            // 关闭后重新显示正在显示的对话框
            fragment.dismiss();
            ((BaseActivity2) activity).setClockInDialog(fragment);
            if (fragment instanceof VerifyCodeClockInDialogFragment) {
                fragment.show(activity.getSupportFragmentManager(), "VerifyCodeClockInDialogFragment");
            } else if (fragment instanceof GeneralClockInDialogFragment) {
                fragment.show(activity.getSupportFragmentManager(), "GeneralClockInDialog");
            }
        }
    }


    /**
     * CountdownUtil.INSTANCE is a single shared object, so the countingDown check is what stops
     * overlapping countdowns. The callback must not be null, because both lambdas call it without
     * a check.
     */
    public void startCountdown(int duration, CountdownCallback callback) {
        if (!countingDown && duration > 0) {
            countingDown = true;
            CountdownUtil.INSTANCE.start(activity, duration, new Function1<Integer, Unit>() {
                @Override
                public Unit invoke(Integer value) {
                    // Set again on every tick, so the flag stays true for the whole countdown.
                    countingDown = true;
                    callback.onCountdown(value);
                    return null;
                }
            }, new Function0<Unit>() {
                @Override
                public Unit invoke() {
                    // 倒计时完成，执行完成操作
                    countingDown = false;
                    // The flag is cleared before the callback runs, so the callback can start a
                    // new countdown.
                    callback.onCountdownFinished();
                    return null;
                }
            });
        }
    }


    /**
     * Clears the flag and cancels the shared countdown; it is called after a successful submit.
     */
    public void stopCountdown() {
        countingDown = false;
        CountdownUtil.INSTANCE.cancel();
    }

    /**
     * The static accessors read or write the instance fields directly. Each setter returns the
     * value it stored.
     */
    public static boolean isStopped(ClockInPlugin clockInPlugin) {
        return clockInPlugin.stopped;
    }


    public static ProjectParamsResponseBean getProjectParams(ClockInPlugin clockInPlugin) {
        return clockInPlugin.projectParams;
    }


    public static int getClockInRule(ClockInPlugin clockInPlugin) {
        return clockInPlugin.clockInRule;
    }

    /**
     * 打卡规则
     */
    public int clockInRule;

    public static int setClockInRule(ClockInPlugin clockInPlugin, int clockInRule) {
        clockInPlugin.clockInRule = clockInRule;
        return clockInRule;
    }


    public static ProjectParamsResponseBean setProjectParams(ClockInPlugin clockInPlugin, ProjectParamsResponseBean projectParams) {
        clockInPlugin.projectParams = projectParams;
        return projectParams;
    }

    /**
     * After a successful fetch, onProjectParams comes first, then onClockInBean only when clock-in
     * is enabled; onFailure relays the HTTP failure unchanged.
     */
    public interface ProjectParamsCallback {
        void onProjectParams(ProjectParamsResponseBean projectParams);

        void onClockInBean(ClockInBean clockInBean);

        void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable);
    }

    /**
     * 项目方打卡参数
     */
    public ProjectParamsResponseBean projectParams;


    /**
     * Sends a GET with projectId and courseId, then parses the reply into projectParams and the
     * separate config fields that the later clock-in calls read.
     */
    public void requestProjectParams(long projectId, String courseId, ProjectParamsCallback callback) {
        initHttpClient();

        // 准备请求参数
        RequestParams params = new RequestParams();
        params.put("projectId", projectId);
        params.put("courseId", courseId);
        String projectCourseParamsUrl = ApiUrls.getInstance().projectCourseParamsUrl(activity);
        httpClient.get(projectCourseParamsUrl, params, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseByte) {
                try {
                    // Replies that arrive after onStop are dropped, with no callback at all.
                    if (stopped) {
                        return;
                    }
                    String str = new String(responseByte);
                    // 解析返回的数据
                    ProjectParamsResponseBean bean = JsonUtil.fromJson(str, ProjectParamsResponseBean.class);
                    // The bean is stored and handed to the callback before any of its contents are
                    // checked, so the callback can see a reply whose data block is missing.
                    projectParams = bean;
                    if (callback != null) {
                        callback.onProjectParams(projectParams);
                    }
                    // If getData() is null, this line throws, the catch below swallows it, and
                    // none of the config fields are updated.
                    iCourseClockInList = getProjectParams(ClockInPlugin.this).getData().getICourse();
                    JsonObject video = getProjectParams(ClockInPlugin.this).getData().getVideo();
                    if (video != null) {
                        videosClockMap = parseVideoMap(video);
                    }
                    if (iCourseClockInList != null) {
                        // The list is sorted in place into natural ascending order; a null list is
                        // left as it is.
                        Collections.sort(iCourseClockInList);
                    }
                    // 设置打卡配置
                    ProjectParamsResponseBean.DataBean.ClockInConfigBean clockInConfig = getProjectParams(ClockInPlugin.this).getData().getClockInConfig();
                    // The config values are copied into fields, because postClockInDot reads
                    // clockInRule and submitClockIn reads countDown and forceClock from them
                    // later.
                    clockIn = clockInConfig.getClockIn();
                    clockInNum = clockInConfig.getClockInNum();
                    clockInType = clockInConfig.getClockInType();
                    countDown = clockInConfig.getCountDown();
                    timing = clockInConfig.getTiming();
                    forceClock = clockInConfig.getForceClock();
                    clockInRule = clockInConfig.getClockInRule();
                    // 设置打卡配置2
                    ClockInBean bean2 = new ClockInBean();
                    bean2.setmClockIn(getClockIn(ClockInPlugin.this));
                    bean2.setmClockInCountDown(getCountDown(ClockInPlugin.this));
                    bean2.setmClockInNum(getClockInNum(ClockInPlugin.this));
                    bean2.setmClockInRule(getClockInRule(ClockInPlugin.this));
                    bean2.setmForceClock(getForceClock(ClockInPlugin.this));
                    bean2.setmClockInTiming(getTiming(ClockInPlugin.this));
                    bean2.setmClockInType(getClockInType(ClockInPlugin.this));
                    bean2.setmICourseClockInList(getICourseClockInList(ClockInPlugin.this));
                    bean2.setVideosClockMap(getVideosClockMap(ClockInPlugin.this));
                    // onClockInBean is called only when clockIn is 0; for any other value the
                    // caller receives only the raw params.
                    if (getClockIn(ClockInPlugin.this) == 0) {
                        if (callback != null) {
                            callback.onClockInBean(bean2);
                        }
                    }
                } catch (Exception e) {
                    // Parse errors and missing fields end up here; they are only printed, and the
                    // callback gets no failure call.
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable) {
                try {
                    // Failures that arrive after onStop are dropped in the same way as successes.
                    if (stopped) {
                        return;
                    }
                    if (callback != null) {
                        callback.onFailure(statusCode, headers, responseBody, throwable);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * 大节打卡点集合
     */
    public List<Integer> iCourseClockInList;


    /**
     * 视频打卡集合
     */
    public HashMap<String, List<Integer>> videosClockMap;

    /**
     * Raw types are returned, so callers get no element type checking.
     */
    public static List getICourseClockInList(ClockInPlugin clockInPlugin) {
        return clockInPlugin.iCourseClockInList;
    }


    public static List setICourseClockInList(ClockInPlugin clockInPlugin, List iCourseClockInList) {
        clockInPlugin.iCourseClockInList = iCourseClockInList;
        return iCourseClockInList;
    }

    public static HashMap getVideosClockMap(ClockInPlugin clockInPlugin) {
        return clockInPlugin.videosClockMap;
    }

    public static HashMap setVideosClockMap(ClockInPlugin clockInPlugin, HashMap videosClockMap) {
        clockInPlugin.videosClockMap = videosClockMap;
        return videosClockMap;
    }


    /**
     * 是否开启打卡
     */
    public int clockIn;
    /**
     * 打卡次数
     */
    public int clockInNum;
    /**
     * 打卡类型
     */
    public int clockInType;
    /**
     * 打卡倒计时（分钟）
     */
    public int countDown;
    /**
     * 定时打卡
     */
    public int timing;
    /**
     * 是否强制打卡
     */
    public int forceClock;


    public static int getClockIn(ClockInPlugin clockInPlugin) {
        return clockInPlugin.clockIn;
    }


    public static int setClockIn(ClockInPlugin clockInPlugin, int clockIn) {
        clockInPlugin.clockIn = clockIn;
        return clockIn;
    }


    public static int getClockInNum(ClockInPlugin clockInPlugin) {
        return clockInPlugin.clockInNum;
    }


    public static int setClockInNum(ClockInPlugin clockInPlugin, int clockInNum) {
        clockInPlugin.clockInNum = clockInNum;
        return clockInNum;
    }


    public static int getClockInType(ClockInPlugin clockInPlugin) {
        return clockInPlugin.clockInType;
    }


    public static int setClockInType(ClockInPlugin clockInPlugin, int clockInType) {
        clockInPlugin.clockInType = clockInType;
        return clockInType;
    }


    public static int getCountDown(ClockInPlugin clockInPlugin) {
        return clockInPlugin.countDown;
    }


    public static int setCountDown(ClockInPlugin clockInPlugin, int countDown) {
        clockInPlugin.countDown = countDown;
        return countDown;
    }


    public static int getTiming(ClockInPlugin clockInPlugin) {
        return clockInPlugin.timing;
    }


    public static int setTiming(ClockInPlugin clockInPlugin, int timing) {
        clockInPlugin.timing = timing;
        return timing;
    }


    public static int getForceClock(ClockInPlugin clockInPlugin) {
        return clockInPlugin.forceClock;
    }


    public static int setForceClock(ClockInPlugin clockInPlugin, int forceClock) {
        clockInPlugin.forceClock = forceClock;
        return forceClock;
    }

    public interface VerifyCodeCallback {
        void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable);

        void onSuccess(String result);
    }

    /**
     * Asks the server for a new verification code for one clock-in dot and passes the raw response
     * text to the callback.
     */
    public void requestVerifyCode(String clockinId, VerifyCodeCallback callback) {
        initHttpClient();
        // 准备请求参数
        RequestParams params = new RequestParams();
        params.put("projectId", User.getInstance().getProjectID(activity));
        params.put("tjzj", 1);
        params.put("clockinId", clockinId);
        String clockInRefreshVerificationCodeUrl = ApiUrls.getInstance().clockInRefreshVerificationCodeUrl(activity);
        httpClient.get(clockInRefreshVerificationCodeUrl, params, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseByte) {
                // Unlike the project-params request, this reply is passed on even after onStop.
                String str = new String(responseByte);
                LogUtils.e("verificationCode", str);
                if (callback != null) {
                    callback.onSuccess(str);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable) {
                if (callback != null) {
                    callback.onFailure(statusCode, headers, responseBody, throwable);
                }
            }
        });
    }

    /**
     * 打卡点id
     */
    public String clockInDotId;

    public static String getClockInDotId(ClockInPlugin clockInPlugin) {
        return clockInPlugin.clockInDotId;
    }


    public static String setClockInDotId(ClockInPlugin clockInPlugin, String clockInDotId) {
        clockInPlugin.clockInDotId = clockInDotId;
        return clockInDotId;
    }

    /**
     * timeLeft is the value each CountdownUtil tick reports; onCountdownFinished runs after
     * countingDown has been cleared.
     */
    public interface CountdownCallback {
        void onCountdown(int timeLeft);

        void onCountdownFinished();
    }

    /**
     * 是否第三方课程
     */
    public int thirdCourse;

    public static AppCompatActivity getActivity(ClockInPlugin clockInPlugin) {
        return clockInPlugin.activity;
    }

    /**
     * countDown is in minutes, and the result is true when a dialog was already showing.
     */
    public static boolean showDialogFragmentFor(ClockInPlugin clockInPlugin, String imageCode, String clockInDotId, int countDown, boolean isInstantClockIn, CountdownCallback callback, int clockInType) {
        return clockInPlugin.showDialogFragment(imageCode, clockInDotId, countDown, isInstantClockIn, callback, clockInType);
    }

    /**
     * onSuccess receives the raw response text; onFailure runs after any dialog swap that the
     * failure body triggers.
     */
    public interface ClockInCallback {
        void onSuccess(String result);

        void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable);
    }


    /**
     * Posts the user's clock-in for one dot. On success the current dialog is replaced by the
     * completion dialog. On failure the result code in the body can still swap the dialog.
     */
    public void submitClockIn(Fragment fragment, String clockinId, String photoPath, boolean isInstantClockIn, ClockInCallback callback) {
        initHttpClient();
        // 准备请求参数
        RequestParams params = new RequestParams();
        params.put("id", clockinId);
        // An instant clock-in is sent with state 1 and any other with state 0.
        if (isInstantClockIn) {
            params.put("clockinState", 1);
        } else {
            params.put("clockinState", 0);
        }
        // countDown and thirdCourse are the field values, last set by startClockIn and
        // postClockInDot, so submitting before those calls sends whatever values were there
        // before.
        params.put("countDown", countDown);
        if (!StringUtils.isEmpty(photoPath)) {
            params.put("photoPath", photoPath);
        }
        params.put("thirdCourse", thirdCourse);
        String projectCourseClockInUpdateUrl = ApiUrls.getInstance().projectCourseClockInUpdateUrl(activity);
        httpClient.post(projectCourseClockInUpdateUrl, params, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseByte) {
                // Once the activity is finishing or destroyed, showing a fragment would fail, so
                // the reply is dropped and the callback is not called.
                if (activity.isFinishing() || activity.isDestroyed()) {
                    // 在调用commit或commitAllowingStateLoss前加检查;
                    return;
                }
                // The reply is also dropped when the calling fragment is neither added nor
                // visible; a null fragment skips this check.
                if (fragment != null && !fragment.isAdded() && !fragment.isVisible()) {
                    return;
                }
                String str = new String(responseByte);
                LogUtils.e("verificationCode", str);
                if (callback != null) {
                    callback.onSuccess(str);
                }
                // This local reads the dialog from the activity, not from the field; it is reused
                // below for the completion dialog.
                BaseClockInDialogFragment dialogFragment = ((BaseActivity2) activity).getClockInDialog();
                if (dialogFragment != null && !dialogFragment.isHidden()) {
                    dialogFragment.dismiss();
                }

                // The countdown is stopped before the completion dialog is shown, so the
                // countdown's finish callback does not run for a dot that is already done.
                stopCountdown();
                dialogFragment = CompleteClockInDialogFragment.newInstance();
                ((BaseActivity2) activity).setClockInDialog(dialogFragment);
                dialogFragment.show(activity.getSupportFragmentManager(), "CompleteClockInDialogFragment");
            }


            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable) {
                if (activity.isFinishing() || activity.isDestroyed()) {
                    // 在调用commit或commitAllowingStateLoss前加检查;
                    return;
                }
                if (fragment != null && !fragment.isAdded() && !fragment.isVisible()) {
                    return;
                }
                try {
                    // 解析返回的 JSON 数据
                    String str = new String(responseBody);
                    // A null responseBody makes new String throw above, which sends control to the
                    // toast in the catch block.
                    BaseBean base = JsonUtil.fromJson(str, BaseBean.class);
                    int resultCode = base.getResultCode();
                    // Code 3014 replaces the calling dialog with the completion dialog and code
                    // 3015 replaces it with the out-of-date dialog; other codes change nothing on
                    // screen. Both swaps need the fragment to be a BaseClockInDialogFragment.
                    if (resultCode == 3014) { // 打卡成功
                        if (fragment instanceof BaseClockInDialogFragment) {
                            ((BaseClockInDialogFragment) fragment).dismiss();
                            ((BaseClockInDialogFragment) fragment).replaceDialog(CompleteClockInDialogFragment.newInstance(), "CompleteClockInDialogFragment");
                        }
                    } else if (resultCode == 3015) { // 打卡过期
                        if (fragment instanceof BaseClockInDialogFragment) {
                            ((BaseClockInDialogFragment) fragment).dismiss();
                            ((BaseClockInDialogFragment) fragment).replaceDialog(OutDateClockInDialogFragment.newInstance(forceClock), "OutDateClockInDialogFragment");
                        }
                    }
                } catch (Exception e) {
                    // 解析失败时提示错误
                    if (throwable != null && !StringUtils.isEmpty(throwable.getMessage())) {
                        // When the throwable carries a message, the toast shows a network error;
                        // otherwise it shows a generic clock-in failure.
                        StringUtils.showToast(activity, "网络异常");
                    } else {
                        StringUtils.showToast(activity, "打卡失败");
                    }
                }
                // The callback gets the failure in every case that passed the two guards,
                // including the 3014 case.
                if (callback != null) {
                    callback.onFailure(statusCode, headers, responseBody, throwable);
                }
            }
        });
    }


    public interface ImageCodeCallback {
        void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable);

        void onSuccess(String result);
    }

    /**
     * Posts the code the user typed for one dot and passes the raw reply text to the callback; it
     * does not check stopped.
     */
    public void verifyImageCode(String clockinId, String imgCode, ImageCodeCallback callback) {
        initHttpClient();
        // 准备请求参数
        RequestParams params = new RequestParams();
        params.put("clockinId", clockinId);
        params.put("imgCode", imgCode);
        params.put("projectId", User.getInstance().getProjectID(activity));
        params.put("tjzj", 1);
        String clockInCheckVerificationCodeUrl = ApiUrls.getInstance().clockInCheckVerificationCodeUrl(activity);
        httpClient.post(clockInCheckVerificationCodeUrl, params, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseByte) {
                String str = new String(responseByte);
                LogUtils.e("verificationCode", str);
                if (callback != null) {
                    callback.onSuccess(str);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable) {
                if (callback != null) {
                    callback.onFailure(statusCode, headers, responseBody, throwable);
                }
            }
        });
    }


    /**
     * Registers a clock-in dot at timeSeconds into the video. If the server returns a dot id, the
     * dialog flow starts through startClockIn.
     */
    public void postClockInDot(String projectId, String courseId, String videoId, long timeSeconds, int isM
            , String clockManageId,
                               final int clockInType, final int countDown, final CountdownCallback callback) {
        LogUtils.e("requestProjectCourseClockInDot", "123");
        LogUtils.e("requestProjectCourseClockInDot", "clickPositive----------123");
        initHttpClient();
        // 准备请求参数
        RequestParams params = new RequestParams();
        params.put("projectId", projectId);
        params.put("courseId", courseId);
        params.put("videoId", videoId);
        params.put("clockInDot", timeSeconds);
        // isM is stored as thirdCourse so that the later submitClockIn sends the same value.
        thirdCourse = isM;
        params.put("thirdCourse", isM);
        params.put("tjzj", 1);
        params.put("clockInRule", clockInRule);
        params.put("clockInType", clockInType);
        // An empty or null clockManageId is sent as -1.
        if (!StringUtils.isEmpty(clockManageId)) {
            params.put("clockManageId", clockManageId);
        } else {
            params.put("clockManageId", -1);
        }
        params.put("countDown", countDown);

        String projectCourseClockInDotUrl = ApiUrls.getInstance().projectCourseClockInDotUrl(activity);
        LogUtils.e("requestProjectCourseClockInDot", "456");
        httpClient.post(projectCourseClockInDotUrl, params, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseByte) {
                try {
                    LogUtils.e("requestProjectCourseClockInDot", "789");
                    if (stopped) {
                        return;
                    }
                    String str = new String(responseByte);
                    LogUtils.e("requestProjectCourseClockInDot", "str-----" + str);
                    // 解析返回的数据
                    ProjectClockInDotResponseBean bean = JsonUtil.fromJson(str, ProjectClockInDotResponseBean.class);
                    // With no data or no id, the dot is not started and nothing is reported to the
                    // caller.
                    if (bean == null || bean.getData() == null) {
                        return;
                    }
                    if (StringUtils.isEmpty(bean.getData().getId())) {
                        return;
                    }
                    ProjectClockInDotResponseBean.DataBean dataBean = bean.getData();
                    // The dot id is stored before the dialog opens; dialogs and later requests
                    // read it through getClockInDotId.
                    setClockInDotId(ClockInPlugin.this, dataBean.getId());
                    // 启动打卡流程
                    startClockIn(getClockInRule(ClockInPlugin.this), clockInType, dataBean.getImageCode(), getClockInDotId(ClockInPlugin.this), countDown, false, callback);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable) {
                // A failure is only logged: no dialog opens and the callback is not called.
                LogUtils.e("requestProjectCourseClockInDot", "throwable-----" + throwable.getMessage());
                LogUtils.e("requestProjectCourseClockInDot", "str-----" + statusCode);
            }
        });
    }


    /**
     * Maps the rule and type to a dialog type and shows that dialog in portrait. countDown and
     * clockInType are stored first, and submitClockIn reads countDown later.
     */
    public void startClockIn(int clockInRule, int clockInType, String imageCode, String clockInDotId, int countDown, boolean isInstantClockIn, CountdownCallback callback) {
        this.countDown = countDown;
        this.clockInType = clockInType;
        // 默认值
        int dialogType = 1;
        // Rule 0 maps types 0 to 3 onto the odd dialog types 1, 3, 5 and 7, and any other type
        // falls back to 1. Any non-zero rule maps them onto 2, 4, 6 and 8, with 9 for any other
        // type. For example, rule 1 with type 3 gives 8, which shows the verify-code dialog.
        if (clockInRule == 0) {
            if (clockInType == 0) {
                dialogType = 1;
            } else if (clockInType == 1) {
                dialogType = 3;
            } else if (clockInType == 2) {
                dialogType = 5;
            } else if (clockInType == 3) {
                dialogType = 7;
            } else {
                dialogType = 1;
            }
        } else {
            if (clockInType == 0) {
                dialogType = 2;
            } else if (clockInType == 1) {
                dialogType = 4;
            } else if (clockInType == 2) {
                dialogType = 6;
            } else if (clockInType == 3) {
                dialogType = 8;
            } else {
                dialogType = 9;
            }
        }
        int type = dialogType;
        // In landscape the activity is switched to portrait and the dialog is shown at once,
        // without waiting.
        if (StringUtils.isLandscape(activity)) {
            ((BaseActivity2) activity).switchToPortrait();
            showDialogFragmentFor(ClockInPlugin.this, imageCode, clockInDotId, countDown, isInstantClockIn, callback, type);
        } else {
            // In portrait the dialog is shown after 500 ms on the Looper of the calling thread.
            // Orientation is checked again at that point, because it may have changed during the
            // delay.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (StringUtils.isLandscape(activity)) {
                        ((BaseActivity2) activity).switchToPortrait();
                    }
                    showDialogFragmentFor(ClockInPlugin.this, imageCode, clockInDotId, countDown, isInstantClockIn, callback, type);
                }
            }, 500);
        }

    }

    /**
     * Reads a JSON object whose keys map to integer lists into a HashMap; it returns null if
     * parsing fails.
     */
    public HashMap<String, List<Integer>> parseVideoMap(JsonObject jsonValue) {
        try {
            // videoMap为json键值对格式
            HashMap<String, List<Integer>> map = (HashMap<String, List<Integer>>) JsonUtil.fromJsonType(jsonValue.toString(), new TypeToken<HashMap<String, List<Integer>>>() {
            }.getType());
            // map.toString() throws if the parser returned null; that exception is caught below,
            // and null is returned.
            LogUtils.e("parseVideoStr", "map---" + map.toString());
            LogUtils.e("parseVideoStr", "map---" + map.size());
            HashMap<String, List<Integer>> map2 = new HashMap<>();
            Map<String, Object> jsonMap = JsonConverter.toMap(jsonValue);
            // Each entry is also converted through JsonConverter and printed to standard output.
            if (jsonMap != null && jsonMap.size() > 0) {
                for (Map.Entry<String, Object> entry : jsonMap.entrySet()) {
                    String key = entry.getKey();
                    List<Integer> value = (List<Integer>) entry.getValue();
                    System.out.println(key + ":" + value);
                    map2.put(key, value);
                }
            }
            // The map built from the TypeToken parse is the value returned.
            return map;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only after an exception, so callers must handle null; requestProjectParams then
        // stores null in videosClockMap.
        return null;
    }

    @Override
    public void onCreate(LifecycleOwner owner) {
        // Both onCreate and onStart clear stopped, so replies are accepted again when the observer
        // restarts.
        stopped = false;
        LogUtils.e("lifeclockIn", "onCreate: ");
    }

    @Override
    public void onStart(LifecycleOwner owner) {
        stopped = false;
        LogUtils.e("lifeclockIn", "onStart: ");
    }

    @Override
    public void onResume(LifecycleOwner owner) {
        LogUtils.e("lifeclockIn", "onResume: ");
    }

    @Override
    public void onPause(LifecycleOwner owner) {
        LogUtils.e("lifeclockIn", "onPause: ");
    }

    @Override
    public void onStop(LifecycleOwner owner) {
        // From this point on, project-params and clock-in-dot replies are ignored until onStart.
        stopped = true;
        LogUtils.e("lifeclockIn", "onStop: ");
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        LogUtils.e("lifeclockIn", "onDestroy: ");
        // Stops sensor updates for the listener enabled in the constructor.
        orientationListener.disable();
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        int backStackEntryCount = fragmentManager.getBackStackEntryCount();
        // The entry count is read once and one pop is queued for each entry.
        for (int i = 0; i < backStackEntryCount; i++) {
            fragmentManager.popBackStack();
        }
        // Clears the dialog both here and on the activity, so neither still points to the dialog
        // of the destroyed screen.
        dialogFragment = null;
        ((BaseActivity2) activity).setClockInDialog(null);
        // Clearing the static instance makes the next getInstance call build a new plugin for the
        // new activity.
        instance = null;
    }
}
