/*
 * Shows a course page in a web view and, when fromTag is 71, keeps a study-time and clock-in cycle
 * running around it. onCreate reads the intent and restores the chronometer's elapsed time. For
 * tag 71 it builds the StudyTimeManager and TimeKeeper presenters, then fetches project parameters
 * through ClockInUtils; their clock-in settings start the chronometer's tick handling. Each tick
 * updates elapsedSeconds and may call triggerClockIn, which pauses the chronometer and asks
 * ClockInUtils for a clock-in dialog. onStart and onStop start and stop the TimeKeeper, the
 * heartbeat and the play analytics. onTimeKeep uploads progress, onProgress pauses for the time
 * limit, and onContinue resumes and logs a play start.
 */
package com.zalvodex.guorentong.myapplication.project;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Context;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import app.heartbeat.HeartBeatTimer;

import com.loopj.android.http.RequestParams;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;
import com.zalvodex.guorentong.myapplication.BaseLoadingActivity;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.annotation.BindEventBus;
import com.zalvodex.guorentong.myapplication.bean.ClockInBean;
import com.zalvodex.guorentong.myapplication.bean.ClockInStateBean;
import com.zalvodex.guorentong.myapplication.bean.EventMessage;
import com.zalvodex.guorentong.myapplication.bean.LiveTimingParamBean;
import com.zalvodex.guorentong.myapplication.bean.ProjectClockInDotResponseBean;
import com.zalvodex.guorentong.myapplication.bean.ProjectParamsResponseBean;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.bean.VideoPlayEvent;
import com.zalvodex.guorentong.myapplication.bean.VideoTimingParamBean;
import com.zalvodex.guorentong.myapplication.project.clockin.BaseClockInDialogFragment;
import com.zalvodex.guorentong.myapplication.project.clockin.ClockInUtils;
import com.zalvodex.guorentong.myapplication.project.clockin.GeneralClockInDialogFragment;
import com.zalvodex.guorentong.myapplication.project.clockin.VerifyCodeClockInDialogFragment;
import com.zalvodex.guorentong.myapplication.project.requiredAndelectivecourse.UpdateUserInfoUtils;
import com.zalvodex.guorentong.myapplication.util.lifecycle.FullLifecycleObserverAdapter;
import com.zalvodex.guorentong.myapplication.widget.MyLifeChronometer;
import com.zalvodex.guorentong.myapplication.widget.myWebView.MyWebView;

import app.util.ApiUrls;
import app.util.JsonUtil;
import app.util.LinkRouter;
import app.util.LogUtils;
import app.util.ObsUploader;
import app.util.SensorsDataUtils;
import app.util.StringUtils;
import app.util.StudyTimeManager;
import app.util.TimeKeeper;
import app.util.ApiConstants;

import http.JsonResponseHandler;

import java.util.Collections;
import java.util.List;

import app.bridge.JsBridge;

import org.apache.http.Header;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import base.BaseActivity2;

/**
 * 课程详情
 */
@BindEventBus
public class ICourseActivity extends BaseLoadingActivity implements StudyTimeManager.ProgressCallback, TimeKeeper.TimeKeepListener, BaseActivity2, StudyTimeManager.ContinueStudyListener, ClockInUtils.CountdownCallback {

    /**
     * Holds the web view; it is hidden when the URL is empty, in which case emptyLayout is shown
     * instead.
     */
    public FrameLayout flContainer;
    public MyWebView webView;

    public String clockManageId;
    /**
     * Whole seconds since the chronometer base, rewritten on every tick; checkAutoClockIn and
     * triggerClockIn read it.
     */
    public int elapsedSeconds;
    public MyLifeChronometer chronometer;
    /**
     * Elapsed chronometer time read from the saved state under "ChronometerBase" in onCreate, then
     * handed to chronometer.setElapsedTime; it stays 0 on a fresh start.
     */
    public long elapsedTime = 0;
    public StudyTimeManager clockInPresenter;
    public TimeKeeper timingPresenter;
    public String courseName;
    public BaseClockInDialogFragment clockInDialog;
    public String htmlUrl;
    public String liveId;
    public String liveUrl;
    public int fromTag;
    public int titleRes;
    public long itemId;
    public long segId;
    public AudioManager audioManager;
    public AudioManager.OnAudioFocusChangeListener audioFocusListener;
    /**
     * Stays -1 unless courseId parses as a long; the play analytics in onStart, onStop, onContinue
     * and onProgress are sent only when it is above 0.
     */
    public long courseIdNum = -1;
    public VideoTimingParamBean timingParam;
    public String courseId;
    public int openClassTag;
    public int segmentIndex;
    public LiveTimingParamBean liveTimingParam;
    public int timeLimitType;
    public int timeLimit;
    /**
     * This and the clock-in fields below are filled by the ClockInUtils callback in onCreate
     * (onClockInConfig) before the chronometer starts reacting to ticks.
     */
    public int clockInNum;
    public int clockInType;
    public int countDown;
    public int timing;
    public String clockInId;
    public int clockInState;
    public long userProjectId;
    public int clockIn;
    public int forceClock;
    /**
     * Second marks for rule-0 clock-ins; checkAutoClockIn fires when elapsedSeconds equals one of
     * them.
     */
    public List<Integer> clockInList;
    public ProjectParamsResponseBean projectParams;
    /**
     * Selects the clock-in schedule in checkAutoClockIn: 0 uses clockInList, any other value
     * repeats every timing minutes.
     */
    public int clockInRule;
    public RelativeLayout emptyLayout;
    public TextView emptyDetailText;
    public ProjectClockInDotResponseBean clockInDotResponse;

    public boolean isReady = false;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_icourse;
    }

    /**
     * Reports a sign-in start when clockInState is 1 and a sign-in end when it is 0; any other
     * state sends nothing, and nothing is sent at all when courseId is empty.
     */
    private void sendSignInEvent(int clockInState, String clockInId) {
        if (!StringUtils.isEmpty(courseId)) {
            // Both ids stay -1 when they are missing; a courseId that fails to parse is logged and
            // the event still goes out with -1.
            long courseIdNum1 = -1;
            long clockInIdNum = -1;
            try {
                courseIdNum1 = Long.valueOf(courseId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (!StringUtils.isEmpty(clockInId)) {
                clockInIdNum = Long.parseLong(clockInId);
            }
            if (clockInState == 1) {
                VideoPlayEvent videoPlayEvent = new VideoPlayEvent("signin", "start", courseIdNum1, "video",
                        0, -1, clockInIdNum, userProjectId, segId, itemId);
                SensorsDataUtils.getInstance().trackVideoPlay(videoPlayEvent);
            } else if (clockInState == 0) {
                VideoPlayEvent videoPlayEvent = new VideoPlayEvent("signin", "end", courseIdNum1, "video",
                        0, -1, clockInIdNum, userProjectId, segId, itemId);
                SensorsDataUtils.getInstance().trackVideoPlay(videoPlayEvent);
            }
        }
    }

    private void bindViews() {
        flContainer = findViewById(R.id.fl_container);
        chronometer = findViewById(R.id.record_time);
        webView = findViewById(com.zalvodex.guorentong.myapplication.R.id.mwv);
        emptyLayout = findViewById(R.id.rl_empty);
        emptyDetailText = findViewById(R.id.tv_empty_detail);
    }

    /**
     * Runs from each onStart for tag 71. The singleton is stopped before start, so the heartbeat
     * that follows is the one set up by this call; onStop and onTokenError stop it again.
     */
    private void startHeartbeat() {
        HeartBeatTimer.INSTANCE.stop();
        HeartBeatTimer.INSTANCE.start(this, () -> {
            //大学体系
            if (!StringUtils.isEmpty(courseId)) {
                long courseIdNum1 = -1;
                try {
                    courseIdNum1 = Long.valueOf(courseId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                VideoPlayEvent videoPlayEvent;
                // Tag 68 reports a "video" event carrying project, segment and item ids; every
                // other tag reports "open_video" with those ids left null.
                if (openClassTag == 68) {
                    videoPlayEvent = new VideoPlayEvent("heartbeat", null, courseIdNum1, "video",
                            0, -1, null, userProjectId, segId, itemId);
                } else {
                    videoPlayEvent = new VideoPlayEvent("heartbeat", null, courseIdNum1, "open_video",
                            0, -1, null, null,
                            null, null);
                }
                SensorsDataUtils.getInstance().trackVideoPlay(videoPlayEvent);
            }

            return null;
        }, null);
    }

    public MyLifeChronometer getChronometer() {
        return chronometer;
    }

    /**
     * Registers the chronometer as a lifecycle observer and sets the tick handler that turns
     * elapsed real time into seconds. For example, a base 125,400 ms behind
     * SystemClock.elapsedRealtime() gives 125 seconds. That value goes into elapsedSeconds and
     * then to checkAutoClockIn. Until this runs after the clock-in config arrives, ticks cause no
     * clock-in.
     */
    private void initChronometer() {
        getLifecycle().addObserver(chronometer);
        chronometer.setFormat("%s");
        chronometer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            @Override
            public void onChronometerTick(Chronometer aChronometer) {
                LogUtils.e("initChronometer", "start111111111111111");
                long millsDifference = SystemClock.elapsedRealtime() - aChronometer.getBase();
                int difference = (int) (millsDifference / 1000);
                LogUtils.e("initChronometer", "difference---" + difference);
                elapsedSeconds = difference;
                checkAutoClockIn();
            }
        });
    }

    /**
     * For rule 0, a clock-in fires only on a tick whose second count is in clockInList, for
     * example 300 with a list of [300, 900]. For any other rule, it fires whenever the count is a
     * whole multiple of timing minutes: with timing 5, at 300, 600, 900 and so on. The
     * elapsedSeconds > 0 checks keep second 0 from firing, since 0 is in every modulo series.
     */
    public void checkAutoClockIn() {
        if (clockInRule == 0) {
            if (clockInList != null && clockInList.size() > 0 && clockInList.contains(elapsedSeconds)) {
                if (elapsedSeconds > 0) {
                    triggerClockIn();
                }
            }
        } else {
            if (elapsedSeconds % (timing * 60) == 0) {
                if (elapsedSeconds > 0) {
                    triggerClockIn();
                }
            }
        }
    }

    /**
     * Must run before onStart, which calls timingPresenter.start() for tag 71. The activity
     * registers itself for progress, time-keeping and continue callbacks, and checks the token
     * status right away; only the tag-71 branch of onCreate calls this.
     */
    private void initPresenters() {
        clockInPresenter = StudyTimeManager.getInstance(httpClient);
        clockInPresenter.setProgressCallback(this);
        clockInPresenter.checkTokenStatus(this);
        timingPresenter = TimeKeeper.getInstance(this);
        timingPresenter.setListener(this);
        clockInPresenter.setContinueListener(this);
    }

    /**
     * 加载直播的URL
     */
    private void loadLiveUrl(String url) {
        if (null != url && !url.isEmpty()) {
            emptyLayout.setVisibility(View.GONE);
            flContainer.setVisibility(View.VISIBLE);
            webView.addJavascriptInterface(new JsBridge() {
                @JavascriptInterface
                @Override
                public void transmitAndroid(String data) {
                    LinkRouter.getInstance().openLink(data, ICourseActivity.this);
                }
            }, "AndroidLiveDetail");
            webView.loadUrl(url);
            JSHookAop.loadUrl(webView, url);
        } else {
            emptyLayout.setVisibility(View.VISIBLE);
            flContainer.setVisibility(View.GONE);
        }
    }

    private void requestClockInDot(String projectId, String courseId, String videoId, long clockInDot,
                                   int thirdCourse, int rule, int type, String manageId, int countDownSeconds) {
        RequestParams params = new RequestParams();
        params.put("projectId", projectId);
        params.put("courseId", courseId);
        params.put("videoId", videoId);
        params.put("clockInDot", clockInDot);
        params.put("thirdCourse", thirdCourse);
        params.put("tjzj", 1);
        params.put("clockInRule", rule);
        params.put("clockInType", type);
        if (!StringUtils.isEmpty(manageId)) {
            params.put("clockManageId", manageId);
        }
        params.put("countDown", countDownSeconds);
        httpClient.addHeader("u-token", User.getInstance().getUserToken(this));
        httpClient.addHeader("User-Agent", ApiConstants.getUserAgent(this));
        String url = ApiUrls.getInstance().projectCourseClockInDotUrl(this);
        httpClient.post(url, params, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    if (isFinishing() || isDestroyed()) return;
                    String responseStr = new String(responseBody);
                    clockInDotResponse = JsonUtil.fromJson(responseStr, ProjectClockInDotResponseBean.class);
                    if (clockInDotResponse == null || clockInDotResponse.getData() == null) {
                        return;
                    }
                    ProjectClockInDotResponseBean.DataBean data = clockInDotResponse.getData();
                    // 根据打卡规则和打卡类型确定弹窗样式
                    int dialogType;
                    if (rule == 0) {
                        if (type == 1) {
                            dialogType = 3;
                        } else if (type == 2) {
                            dialogType = 5;
                        } else if (type == 3) {
                            dialogType = 7;
                        } else {
                            dialogType = 1;
                        }
                    } else if (type == 0) {
                        dialogType = 2;
                    } else if (type == 1) {
                        dialogType = 4;
                    } else if (type == 2) {
                        dialogType = 6;
                    } else if (type == 3) {
                        dialogType = 8;
                    } else {
                        dialogType = 9;
                    }
                    if (clockInDialog != null) {
                        clockInDialog.dismiss();
                    }
                    if (dialogType != 7 && dialogType != 8) {
                        clockInDialog = GeneralClockInDialogFragment.newInstance(dialogType, false,
                                countDown * 60, data.getId(), forceClock);
                        clockInDialog.show(getSupportFragmentManager(), "GeneralClockInDialog");
                    } else {
                        clockInDialog = VerifyCodeClockInDialogFragment.newInstance(7, false, 60, data.getId(),
                                data.getImageCode(), forceClock);
                        clockInDialog.show(getSupportFragmentManager(), "VerifyCodeClockInDialogFragment");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            }
        });
    }

    private void requestProjectParams(long projectId, String courseId) {
        RequestParams params = new RequestParams();
        params.put("projectId", projectId);
        params.put("courseId", courseId);
        httpClient.addHeader("u-token", User.getInstance().getUserToken(this));
        httpClient.addHeader("User-Agent", ApiConstants.getUserAgent(this));
        String url = ApiUrls.getInstance().projectCourseParamsUrl(this);
        httpClient.get(url, params, new JsonResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                try {
                    if (isFinishing() || isDestroyed()) return;
                    String responseStr = new String(responseBody);
                } catch (Exception e) {
                    hideLoading();
                    e.printStackTrace();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    if (isFinishing() || isDestroyed()) return;
                    String responseStr = new String(responseBody);
                    projectParams = JsonUtil.fromJson(responseStr, ProjectParamsResponseBean.class);
                    timeLimitType = projectParams.getData().getTimeLimitType();
                    timeLimit = projectParams.getData().getTimeLimit();
                    clockInList = projectParams.getData().getICourse();
                    if (clockInList != null) {
                        Collections.sort(clockInList);
                    }
                    ProjectParamsResponseBean.DataBean.ClockInConfigBean clockInConfig = projectParams.getData()
                            .getClockInConfig();
                    clockIn = clockInConfig.getClockIn();
                    clockInNum = clockInConfig.getClockInNum();
                    clockInType = clockInConfig.getClockInType();
                    countDown = clockInConfig.getCountDown();
                    timing = clockInConfig.getTiming();
                    forceClock = clockInConfig.getForceClock();
                    clockInRule = clockInConfig.getClockInRule();
                    if (clockIn == 0) {
                        initChronometer();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Lets ClockInUtils and the dialog code read and replace the dialog this activity tracks;
     * onConfigurationChanged passes this same field to refreshDialog.
     */
    @Override
    public BaseClockInDialogFragment getClockInDialog() {
        return clockInDialog;
    }

    @Override
    public void setClockInDialog(BaseClockInDialogFragment clockInDialog) {
        this.clockInDialog = clockInDialog;
    }

    /**
     * Called when study may continue after a pause; it resumes the chronometer that onProgress or
     * triggerClockIn paused, and logs a play start when courseIdNum is valid.
     */
    @Override
    public void onContinue() {
        chronometer.resumeMeter();
        // 神策埋点
        if (courseIdNum > 0) {
            VideoPlayEvent videoPlayEvent = null;
            if (openClassTag == 68) {
                videoPlayEvent = new VideoPlayEvent("play", "start", courseIdNum, "video", 0, -1, null, userProjectId,
                        segId, itemId);
            } else {
                videoPlayEvent = new VideoPlayEvent("play", "start", courseIdNum, "open_video", 0, -1, null, null,
                        null, null);
            }
            SensorsDataUtils.getInstance().trackVideoPlay(videoPlayEvent);
        }
    }

    /**
     * Relays each countdown tick to the default EventBus as event type 12, carrying the seconds
     * value.
     */
    @Override
    public void onTick(int seconds) {
        LogUtils.e("onEvent", "onClockInTime----" + seconds);
        EventMessage<Integer> eventMessage = new EventMessage<>(12, seconds);
        org.greenrobot.eventbus.EventBus.getDefault().post(eventMessage);
    }

    /**
     * Signals the end of the countdown on the default EventBus as event type 13, carrying true.
     */
    @Override
    public void onFinish() {
        EventMessage<Boolean> eventMessage = new EventMessage<>(13, true);
        org.greenrobot.eventbus.EventBus.getDefault().post(eventMessage);
    }

    /**
     * StudyTimeManager's progress callback; both parameters are ignored. It stops the chronometer
     * and shows the time-limit dialog using timeLimit and timeLimitType from the project
     * parameters, then logs a play pause.
     */
    @Override
    public void onProgress(int progress, boolean b) {
        chronometer.pauseMeter();
        clockInPresenter.showTimeLimitDialog(this, timeLimit, timeLimitType);
        // 神策埋点
        if (courseIdNum > 0) {
            VideoPlayEvent videoPlayEvent = null;
            if (openClassTag == 68) {
                videoPlayEvent = new VideoPlayEvent("play", "pause", courseIdNum, "video", 0,
                        -1, null, userProjectId, segId, itemId);
            } else {
                videoPlayEvent = new VideoPlayEvent("play", "pause", courseIdNum, "open_video", 0, -1,
                        null, null,
                        null, null);
            }
            SensorsDataUtils.getInstance().trackVideoPlay(videoPlayEvent);
        }
    }

    /**
     * The chronometer is paused before the request so elapsed time does not grow while a clock-in
     * is pending. The canResume check set in onCreate then blocks resuming while a clock-in dialog
     * is showing. The project id and segment index are sent as strings, and the current
     * elapsedSeconds is sent as the clock-in point.
     */
    public void triggerClockIn() {
        chronometer.pauseMeter();
        ClockInUtils clockInUtils = ClockInUtils.getInstance(this);
        clockInUtils.requestClockInDot(userProjectId + "",
                courseId, segmentIndex + "", elapsedSeconds, 1,
                clockManageId, clockInType, countDown, ICourseActivity.this);
    }

    /**
     * Sends a synthetic back key after the normal title-back handling. Instrumentation's
     * synchronous key methods cannot run on the main thread, so the key is sent from a new thread;
     * it then reaches onKeyDown, which steps back through web history first.
     */
    @Override
    public void onTitleBackClick() {
        super.onTitleBackClick();
        // 模拟返回键
        new Thread() {
            @Override
            public void run() {
                try {
                    Instrumentation inst = new Instrumentation();
                    inst.sendKeyDownUpSync(KeyEvent.KEYCODE_BACK);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }.start();
    }

    /**
     * Pull-to-refresh reloads the URL from the intent and re-adds the JS bridge on the way.
     */
    @Override
    public void onRefreshData() {
        super.onRefreshData();
        loadLiveUrl(htmlUrl);
    }

    /**
     * After rotation or another configuration change, the current clock-in dialog is handed back
     * to ClockInUtils so it can be redrawn for the new configuration.
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogUtils.e("onConfigurationChanged", "--newConfig--" + newConfig.orientation);
        ClockInUtils clockInUtils = ClockInUtils.getInstance(this);
        clockInUtils.refreshDialog(this, clockInDialog);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The elapsed time is read here because super receives null below, so this key is the only
        // saved state this screen carries over.
        if (null != savedInstanceState) {
            elapsedTime = savedInstanceState.getLong("ChronometerBase", 0);
        }
        LogUtils.e("elapsedTime", "elapsedTime------" + elapsedTime);
        // Passing null means no saved fragment state, such as an old clock-in dialog, is restored
        // by the base class.
        super.onCreate(null);
        bindViews();
        htmlUrl = getIntent().getStringExtra("htmlUrl");
        titleRes = getIntent().getIntExtra("title", -1);
        courseName = getIntent().getStringExtra("courseName");
        if (courseName == null) {
            courseName = "";
        }
        // An intent without "fromTag" is treated as tag 71, which enables the timing, clock-in and
        // heartbeat paths.
        fromTag = getIntent().getIntExtra("fromTag", 71);

        userProjectId = User.getInstance().getProjectID(this);
        ObsUploader.getInstance().initClient();
        ClockInUtils clockInUtils = ClockInUtils.getInstance(this);
        chronometer.setElapsedTime(elapsedTime);
        // The chronometer may resume only when no clock-in dialog fragment has a visible dialog.
        // For example, with two fragments where one is a showing BaseClockInDialogFragment, count
        // is 1 and the answer is false. An empty fragment list allows resuming at once.
        chronometer.setResumeChronometerConditionListener(new MyLifeChronometer.ResumeConditionListener() {
            @Override
            public boolean canResume() {
                List<Fragment> fragments = getSupportFragmentManager().getFragments();
                int size = fragments.size();
                if (size == 0) {
                    return true;
                }
                int count = 0;
                for (int i = size - 1; i >= 0; i--) {
                    Fragment fragment = fragments.get(i);
                    if (fragment instanceof BaseClockInDialogFragment) {
                        BaseClockInDialogFragment baseClockInDialogFragment = (BaseClockInDialogFragment) fragment;
                        Dialog dialog = baseClockInDialogFragment.getDialog();
                        if (dialog != null) {
                            boolean showing = dialog.isShowing();
                            if (showing) {
                                count++;
                            }
                        }
                    }
                }
                return count == 0;
            }
        });
        // Ties ClockInUtils to this activity's lifecycle events through the adapter.
        getLifecycle().addObserver(new FullLifecycleObserverAdapter(this, clockInUtils));
        if (fromTag == 71) {
            //大学体系
            timingParam = getIntent().getParcelableExtra("aiCourseTimingParam");
            courseId = timingParam.getCourseId();
            if (!StringUtils.isEmpty(courseId)) {
                // A non-numeric courseId leaves courseIdNum at -1, which turns off the play
                // analytics gated on courseIdNum > 0.
                courseIdNum = -1;
                try {
                    courseIdNum = Long.valueOf(courseId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            itemId = timingParam.getItemId();
            segId = timingParam.getSegId();
            openClassTag = timingParam.getOpenClassTag();
            segmentIndex = 0;

            // Presenters are set up before onStart can run; refresh is disabled here, and the
            // scroll listener below re-enables it only for other tags.
            initPresenters();
            titleText.setVisibility(View.VISIBLE);
            titleText.setText(titleRes);
            refreshLayout.setEnabled(false);
            ClockInUtils.getInstance(this).requestProjectParams(User.getInstance().getProjectID(this), courseId,
                    new ClockInUtils.ProjectParamsCallback() {
                        @Override
                        public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                              Throwable error) {
                            try {
                                if (isFinishing() || isDestroyed()) return;
                                String responseStr = new String(responseBody);
                            } catch (Exception e) {
                                hideLoading();
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onClockInConfig(ClockInBean clockInBean) {
                            clockIn = clockInBean.getmClockIn();
                            clockInNum = clockInBean.getmClockInNum();
                            clockInType = clockInBean.getmClockInType();
                            countDown = clockInBean.getmClockInCountDown();
                            timing = clockInBean.getmClockInTiming();
                            clockInRule = clockInBean.getmClockInRule();
                            clockInList = clockInBean.getmICourseClockInList();
                            initChronometer();
                        }

                        @Override
                        public void onRawResponse(String response) {
                            projectParams = JsonUtil.fromJson(response, ProjectParamsResponseBean.class);
                            timeLimitType = projectParams.getData().getTimeLimitType();
                            timeLimit = projectParams.getData().getTimeLimit();
                            String characteristic = projectParams.getData().getCharacteristic();
                            if (characteristic == null) {
                                characteristic = "";
                            }
                            UpdateUserInfoUtils.getOrCreateInstance().uploadForProjectMark(ICourseActivity.this, characteristic, User.getInstance().getProjectID(ICourseActivity.this) + "", courseName);
                        }
                    });
        }
        // For tags other than 71, pull-to-refresh is enabled only while the page is scrolled to
        // the top, so dragging down inside the page scrolls it instead of refreshing.
        webView.setChangeStatusListener(new MyWebView.ChangeStatusListener() {
            @Override
            public void onStatusChanged() {
                if (fromTag != 71) {
                    if (webView.getScrollY() == 0) {
                        refreshLayout.setEnabled(true);
                    } else {
                        refreshLayout.setEnabled(false);
                    }
                }
            }
        });
        // JavaScript and DOM storage are on for the course page, and file access, including from
        // file URLs, is off.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowFileAccess(false);
        webView.getSettings().setAllowFileAccessFromFileURLs(false);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        webView.getSettings().setUseWideViewPort(false);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setMyOnProgressChangListener(new MyWebView.ProgressChangeListener() {
            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
                LogUtils.e("myOnProgressChanged", "---------" + newProgress + "----------");
                // Only a full page load ends the refresh spinner.
                if (newProgress == 100) {
                    refreshLayout.setRefreshing(false);
                }
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @SuppressLint("WebViewClientOnReceivedSslError")
            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels the load instead of continuing.
                handler.cancel();
            }

            // 判断网页跳转由谁处理
            // 返回ture则是由本地控制网页的跳转
            // 返回false则是由当前WebView控制网页跳转
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Custom-scheme links go to LinkRouter. HTTP(S) links containing "/o/tplay" also
                // go to LinkRouter, and other HTTP(S) links load in this same web view. Any other
                // scheme is consumed and not loaded, since every branch returns true.
                if (url.startsWith("haleyaction://")) {
                    LinkRouter.getInstance().openLink(url, ICourseActivity.this);
                    return true;
                } else if (url.startsWith("https://") || url.startsWith("http://")) {
                    if (url.contains("/o/tplay")) {
                        LinkRouter.getInstance().openLink(url, ICourseActivity.this);
                    } else {
                        view.loadUrl(url);
                        JSHookAop.loadUrl(view, url);
                    }
                    return true;
                }
                return true;
            }

            //defalt false
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Uses the same routing as the string overload; below Lollipop it returns false,
                // leaving the navigation to the web view.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    String url = request.getUrl().toString();
                    if (url.startsWith("haleyaction://")) {
                        LinkRouter.getInstance().openLink(url, ICourseActivity.this);
                        return true;
                    } else if (url.startsWith("https://") || url.startsWith("http://")) {
                        if (url.contains("/o/tplay")) {
                            LinkRouter.getInstance().openLink(url, ICourseActivity.this);
                        } else {
                            view.loadUrl(url);
                            JSHookAop.loadUrl(view, url);
                        }
                        return true;
                    }
                    return true;
                }
                return false;
            }
        });
        loadLiveUrl(htmlUrl);
    }

    @Override
    public void onDestroy() {
        // Clients are detached and JavaScript is turned off before destroy, so no page callbacks
        // reach the finishing activity.
        if (webView != null) {
            webView.setWebChromeClient(null);
            webView.setWebViewClient(null);
            webView.getSettings().setJavaScriptEnabled(false);
            webView.clearCache(true);
            webView.destroy();
        }
        // Releases the audio focus still held if onPause ran without a following onResume.
        if (audioManager != null) {
            audioManager.abandonAudioFocus(audioFocusListener);
            audioManager = null;
        }
        // Pending requests are cancelled and the client is dropped; the response handlers also
        // return early once the activity is finishing or destroyed.
        if (httpClient != null) {
            httpClient.cancelAllRequests(true);
        }
        httpClient = null;
        if (timingPresenter != null) {
            timingPresenter.stop();
        }
        chronometer.stop();
        super.onDestroy();
    }

    /**
     * Event 44 carries a ClockInStateBean with both state and id. Event 45 carries only the state
     * as an Integer and reuses the last clockInId. Sign-in analytics are sent only for class tag
     * 68.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMessage eventMessage) {
        if (eventMessage.getEventType() == 44) {
            ClockInStateBean clockInStateBean = (ClockInStateBean) eventMessage.getData();
            clockInState = clockInStateBean.getState();
            clockInId = clockInStateBean.getId();
            if (openClassTag == 68) {
                sendSignInEvent(clockInState, clockInId);
            }
        } else if (eventMessage.getEventType() == 45) {
            clockInState = (Integer) eventMessage.getData();
            if (openClassTag == 68) {
                sendSignInEvent(clockInState, clockInId);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through the page's own history first, and leaves the screen only when the web
        // view cannot go back.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        // Takes transient audio focus with a listener that ignores changes, so other focus holders
        // are told of a loss until onResume or onDestroy gives it up. The web view is paused after
        // super.
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
            @Override
            public void onAudioFocusChange(int focusChange) {
                // Do nothing
            }
        };
        audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        super.onPause();
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    public void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onResume() {
        // Gives back the focus requested in onPause, then resumes the web view and its JavaScript
        // timers.
        if (audioManager != null) {
            audioManager.abandonAudioFocus(audioFocusListener);
            audioManager = null;
        }
        super.onResume();
        if (webView != null) {
            webView.onResume();
            webView.resumeTimers();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stores the chronometer's elapsed time under the key onCreate reads back.
        outState.putLong("ChronometerBase", chronometer.getElapsedTime());
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Only tag 71 has a TimeKeeper, because initPresenters runs only on that path. Each start
        // logs a play start and restarts the heartbeat.
        if (fromTag == 71) {
            timingPresenter.start();
            // 神策埋点
            if (courseIdNum > 0) {
                VideoPlayEvent videoPlayEvent = null;
                if (openClassTag == 68) {
                    videoPlayEvent = new VideoPlayEvent("play", "start", courseIdNum, "video", 0, -1, null, userProjectId,
                            segId, itemId);
                } else {
                    videoPlayEvent = new VideoPlayEvent("play", "start", courseIdNum, "open_video", 0, -1, null, null,
                            null, null);
                }
                SensorsDataUtils.getInstance().trackVideoPlay(videoPlayEvent);
            }
            //开始心跳定时器
            startHeartbeat();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops the time-keeping tasks and the heartbeat and logs a play end. timingPresenter is
        // null-checked because tags 69 and 70 reach here without initPresenters having run.
        if (fromTag == 71 || fromTag == 69 || fromTag == 70) {
            if (timingPresenter != null) {
                timingPresenter.cancelTasks();
            }
            HeartBeatTimer.INSTANCE.stop();
            // 神策埋点
            if (courseIdNum > 0) {
                VideoPlayEvent videoPlayEvent = null;
                if (openClassTag == 68) {
                    videoPlayEvent = new VideoPlayEvent("play", "end", courseIdNum, "video", 0, -1,
                            null, userProjectId, segId, itemId);
                } else {
                    videoPlayEvent = new VideoPlayEvent("play", "end", courseIdNum, "open_video",
                            0, -1, null, null,
                            null, null);
                }
                SensorsDataUtils.getInstance().trackVideoPlay(videoPlayEvent);
            }
        }
    }

    @Override
    public void onTimeKeep() {
        LogUtils.e("onTimeKeep", "onTimeKeep---------------------------------");
        if (fromTag == 71) {
            //大学体系心跳接口
            if (clockIn == 0) {
                clockInPresenter.checkAndUploadVideoProgress(this, openClassTag, -1,
                        itemId, courseId, segId,
                        segmentIndex, false, timeLimit, true, -1,
                        clockInRule);
            } else {
                clockInPresenter.checkAndUploadVideoProgress(this, openClassTag, -1,
                        itemId, courseId, segId,
                        segmentIndex, false, timeLimit, false, -1,
                        -1);
            }
        } else {
            StringUtils.showToast(this, getString(R.string.time_keep_alnormal));
        }
    }

    @Override
    public void showClockInDialog(ClockInBean clockInBean, String clockId,
                                  String courseId, boolean isForce) {
        long currentTimeForOnce = (SystemClock.elapsedRealtime() - chronometer.getBase()) / 1000;
        ClockInUtils clockInUtils = ClockInUtils.getInstance(this);
        clockInUtils.showClockInDialogDelayed(clockInBean.getmClockInRule(), clockInBean.getmClockInType(),
                courseId, clockId, clockInBean.getmClockInCountDown(), true, this);
    }


    @Override
    public void onTokenError(int type) {
        if (fromTag == 71) {
            timingPresenter.cancelTasks();
        }
        //统计取消
        HeartBeatTimer.INSTANCE.stop();
        StudyTimeManager.getInstance(httpClient).showLoginInvalidDialog(this, type);
    }

    @Override
    public void switchToPortrait() {
        // Leaves landscape full screen so the clock-in dialog shows in portrait.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Only a landscape screen is switched, so an already-portrait screen does not request
            // an orientation again.
            setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * Pauses the web view's video object only when it reports that it is playing.
     */
    public void pauseVideo() {
        if (webView.getmIVideo().isPlaying()) {
            webView.getmIVideo().pause();
        }
    }
}
