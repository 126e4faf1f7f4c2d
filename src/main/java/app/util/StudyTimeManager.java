/*
 * Verifies the user's login token against a status endpoint and, when it is valid, posts study
 * records or video progress, turning each response into callbacks, toasts, dialogs or an event-bus
 * message. Each public checkAndUpload method sends a GET to the login-status URL. Status 0 leads
 * to a private upload method; one of five token codes goes to ProgressCallback.onTokenError, or to
 * a toast when no callback is set. The single instance shares its AsyncHttpClient, callback and
 * listener fields, dialog references and the isContinued flag across all calls. Handlers read
 * those fields when the response arrives, not when the request is made.
 */
package app.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.view.KeyEvent;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.bbmg.R;
import com.zalvodex.guorentong.myapplication.bean.ClockInBean;
import com.zalvodex.guorentong.myapplication.bean.EventMessage;
import com.zalvodex.guorentong.myapplication.bean.StudyProgressResponseBean;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.bean.VideoProgressChangeBean;
import com.zalvodex.guorentong.myapplication.project.mediaplayer.CustomBVideoDialog;

import app.api.ApiClientManager;
import base.BaseActivity2;
import crypto.CryptoUtil;
import http.JsonResponseHandler;

import java.net.URLEncoder;

import org.apache.http.Header;

/**
 * @描述 学习进度管理
 */

public class StudyTimeManager {
    /**
     * Volatile is needed for the double-checked locking in getInstance, so a thread that skips the
     * lock sees a fully constructed object.
     */
    public static volatile StudyTimeManager instance;
    /**
     * addHeader on an AsyncHttpClient stores the header on the client itself, so the User-Agent
     * and u-token values set by one call stay on every later request sent through this client.
     */
    public AsyncHttpClient httpClient;
    /**
     * Null is allowed; every handler checks it and falls back to a toast, or to doing nothing for
     * the clock-in dialog.
     */
    public ProgressCallback progressCallback;   // 进度上传后的回调，用以进行相应的弹框提示
    public CustomBVideoDialog.Builder loginDialogBuilder;
    /**
     * Kept so that showLoginInvalidDialog can dismiss the previous login dialog before it builds a
     * new one.
     */
    public CustomBVideoDialog loginDialog;
    public CustomBVideoDialog.Builder limitDialogBuilder;
    /**
     * Kept so that showTimeLimitDialog can refuse to stack a second dialog while one is still
     * showing.
     */
    public CustomBVideoDialog limitDialog;
    /**
     * Called only from the continue-study button of the time-limit dialog, and only when non-null.
     */
    public ContinueStudyListener continueListener;
    public int lastTimeLimit;
    /**
     * Set to true when the user taps continue study. It is passed to onProgress and controls
     * whether the non-zero timeLimitType branch of showTimeLimitDialog builds a dialog at all.
     */
    public boolean isContinued = false;

    /**
     * Receives the user's choice to keep studying past the limit shown by showTimeLimitDialog.
     */
    public interface ContinueStudyListener {
        void onContinue();
    }

    /**
     * Implemented by the player screen. onProgress runs after a valid progress upload that had a
     * time limit, showClockInDialog runs when the server returns a clock-in id, and onTokenError
     * gets one of the codes 1100 to 1104.
     */
    public interface ProgressCallback {
        void onProgress(int progress, boolean isContinued);
        void showClockInDialog(ClockInBean bean, String studyId,
                               String imageCode, boolean isFinish);
        void onTokenError(int errorCode);
    }

    /**
     * The httpClient argument is used only by the first call that creates the instance. Later
     * calls return the existing object with its original client, even if they pass a different
     * one.
     */
    public static StudyTimeManager getInstance(AsyncHttpClient httpClient) {
        if (instance == null) {
            synchronized (StudyTimeManager.class) {
                if (instance == null)
                    instance = new StudyTimeManager(httpClient);
            }
        }
        return instance;
    }

    /**
     * Public, so callers can also build separate instances that have their own fields and dialogs
     * outside the singleton.
     */
    public StudyTimeManager(AsyncHttpClient httpClient) {
        this.httpClient = httpClient;
    }

    /**
     * 上传学习数据
     * typeCode 为 "1" 时附带 itemId
     * @param activity
     * @param courseId
     * @param sourceId
     * @param typeCode
     * @param itemId
     */
    private void uploadStudyItem(final Activity activity, final int liveType,
                                 String courseId, String sourceId,
                                 String typeCode, long itemId) {
        // Long.parseLong(courseId) runs outside any try here, so a non-numeric courseId throws
        // before a request is sent. The caller in checkAndUploadStudyItem catches it and only
        // prints the stack trace.
        RequestParams params = new RequestParams();
        httpClient.addHeader("u-token", User.getInstance().getUserToken(activity));
        params.put("courseId", Long.parseLong(courseId));
        params.put("sourceId", sourceId);
        params.put(ApiConstants.SOURCE_TYPE_KEY, typeCode);
        if (StringUtils.isEqual(typeCode, "1")) {
            params.put("itemId", itemId);
        }
        // The success body is ignored, so a posted study item gives the user no feedback. Only a
        // failed request shows the time-keeping error toast.
        httpClient.post(ApiUrls.getInstance().liveTimingUrl(activity, courseId), params, new JsonResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                try {
                    // Skips the toast once the activity is finishing or destroyed, because the
                    // response can arrive after the screen has closed.
                    if (activity.isFinishing() || activity.isDestroyed())
                        return;
                    StringUtils.showToast(activity, activity.getString(R.string.time_keep_error));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    if (activity.isFinishing() || activity.isDestroyed())
                        return;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 上传学习进度
     *
     * @param activity
     * @param courseId
     * @param itemId
     * @param studyTime
     * @param sourceId
     * @param limitTime
     */
    private void uploadProgress(final Activity activity, final int liveType,
                                String courseId, long itemId, long studyTime, long videoId, long playProgress, final boolean isFinish, long sourceId, final int limitTime) {
        // Passing -1 for clockInDot keeps that field out of the request. The 0 for clockInRule is
        // still sent, because only -1 is skipped in uploadVideoProgress.
        uploadVideoProgress(activity, liveType, courseId, itemId, studyTime, videoId,
                playProgress, isFinish, sourceId, limitTime, -1l, 0);
    }

    /**
     * Builds the progress form according to liveType, attaches a hashed verification value and
     * posts it. The response may post a progress-change event and then either report progress or
     * ask for a clock-in dialog.
     */
    private void uploadVideoProgress(final Activity activity, final int liveType,
                                     String courseId, long itemId, long studyTime, long videoId, long playProgress,
                                     final boolean isFinish, long sourceId, final int limitTime,
                                     long clockInDot, int clockInRule) {
        RequestParams params = new RequestParams();
        httpClient.addHeader("u-token", User.getInstance().getUserToken(activity));
        // For liveType 12 the sourceId is taken from courseId and neither itemId nor timeLimit is
        // sent. The sourceId and limitTime arguments still matter later, because limitTime is read
        // in the response handler.
        if (liveType == 12) {
            params.put("courseId", Long.parseLong(courseId));
            params.put("", studyTime);
            params.put("videoId", videoId);
            params.put("isFinish", isFinish);
            params.put("type", "2");
            params.put("sourceId", Long.parseLong(courseId));
            params.put("playProgress", playProgress);
        } else if (liveType == 13) {
            return;
        } else {
            // Both Long.parseLong(courseId) calls in these branches run outside the try below, so
            // a bad courseId throws out of this method before the verification step.
            params.put("courseId", Long.parseLong(courseId));
            params.put("itemId", itemId);
            params.put("", studyTime);
            params.put("videoId", videoId);
            params.put("isFinish", isFinish);
            params.put("playProgress", playProgress);
            params.put("sourceId", sourceId);
            params.put("timeLimit", limitTime);
            // -1 is the value that means "not set". Any other value, including 0, is sent.
            if (clockInDot != -1)
                params.put("clockInDot", clockInDot);
            if (clockInRule != -1)
                params.put("clockInRule", clockInRule);

        }
        // The verification text is the current time in milliseconds, a comma and the numeric
        // courseId, for example "123456,42". It is encrypted, URL-encoded as UTF-8 and then
        // MD5-hashed, and only the hash is sent. If any step throws, the text falls back to an
        // empty string before hashing.
        String sec = System.currentTimeMillis() + "";
        String verification = "";
        try {
            verification = sec + "," + Long.parseLong(courseId);
            verification = URLEncoder.encode(CryptoUtil.encrypt(verification, ""), "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
            verification = "";
        }
        String verificationMd5 = CryptoUtil.md5(verification);
        params.put("verification", verificationMd5);
        httpClient.post(ApiUrls.getInstance().courseStudyProgressUrl(activity), params, new JsonResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                try {
                    if (activity.isFinishing() || activity.isDestroyed())
                        return;
                    // Logs the status and body under the tokenstr tag. A null body is logged as
                    // empty instead of causing a NullPointerException.
                    LogUtils.e("tokenstr", "uploadVideoProgress" + false + "arg0--------" + statusCode + "-----arg2----" + (responseBody == null ? "" : new String(responseBody)));
                    StringUtils.showToast(activity, activity.getString(R.string.time_keep_error));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    if (activity.isFinishing() || activity.isDestroyed())
                        return;
                    // A null body or a bean whose getData() is null throws here. The catch only
                    // prints the stack trace, so neither the event nor any callback fires.
                    String str = new String(responseBody);
                    LogUtils.e("tokenstr", "uploadVideoProgress--------" + str);
                    StudyProgressResponseBean bean = JsonUtil.fromJson(str, StudyProgressResponseBean.class);
                    int validProgress = bean.getData().getValidProgress();

                    String stringprogress = bean.getData().getVideoProgress();

                    // The event is posted only for a non-empty, non-negative videoProgress. If
                    // videoProgress or progress is not numeric, the parse throws and the whole
                    // rest of the handler is skipped, including the callback branch below.
                    if(!StringUtils.isEmpty(stringprogress)){
                        long progress = Long.parseLong(stringprogress);
                        if(progress>=0){
                            double percent = Double.valueOf(bean.getData().getProgress());
                            // The event carries the videoId that was captured from the request, as
                            // a string, together with the server's position and percentage.
                            // Message code 15 identifies it to event-bus subscribers.
                            VideoProgressChangeBean videoProgressChangeBean=new VideoProgressChangeBean(videoId+"",progress,percent);
                            EventMessage<VideoProgressChangeBean> mEventMessage = new EventMessage<>(
                                    15,  videoProgressChangeBean);
                            EventBusUtils.post(mEventMessage);
                        }

                    }

                    // onProgress needs a callback, a real time limit (not -1) and validProgress
                    // equal to 1, so it always receives 1. If any of these fails, the handler
                    // falls through to the clock-in check. For example, checkAndUploadProgress
                    // passes limitTime -1, so it can only ever reach the clock-in branch.
                    if (progressCallback != null && limitTime != -1 && validProgress == 1) {
                        progressCallback.onProgress(validProgress, isContinued);
                    } else {
                        // 打卡
                        if (!StringUtils.isEmpty(bean.getData().getId())) {
                            ClockInBean clockInBean = new ClockInBean();
                            clockInBean.setmClockInType(bean.getData().getClockinType());
                            // The server countDown is scaled by 60 before it is stored, so 5
                            // becomes 300.
                            clockInBean.setmClockInCountDown(bean.getData().getCountDown() * 60);
                            // Without a callback the ClockInBean is built but nothing is shown.
                            if (progressCallback != null)
                                progressCallback.showClockInDialog(clockInBean, bean.getData().getId(),
                                        bean.getData().getImageCode(), isFinish);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 获取令牌状态
     *
     * @param activity
     */
    public void checkTokenStatus(final Activity activity) {
        // Checks only the token and uploads nothing. Status 0 ends silently, token codes reach
        // onTokenError, and anything else shows the abnormal toast.
        RequestParams params = new RequestParams();
        params.put("platformId", "");
        // Both headers are written onto the shared client, so they also go with any upload sent
        // through httpClient afterwards.
        httpClient.addHeader("User-Agent", ApiConstants.getUserAgent(activity));
        httpClient.addHeader("u-token", User.getInstance().getUserToken(activity));
        httpClient.get(ApiUrls.getInstance().checkLoginStatusUrl(activity), params, new JsonResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                try {
                    if (activity.isFinishing() || activity.isDestroyed())
                        return;
                    String str = "";
                    if (responseBody != null)
                        str = new String(responseBody);
                    int errorCode = -1;
                    LogUtils.e("tokenstr", "strfalsearg0--------" + statusCode);
                    LogUtils.e("tokenstr", "strfalse--------" + str);
                    // An error code is parsed only from a non-empty body with HTTP 400. Any other
                    // failure, such as 401 with a body or a timeout, leaves errorCode at -1 and
                    // shows the abnormal toast.
                    if (responseBody != null && responseBody.length > 0) {
                        if (statusCode == 400) {
                            errorCode = ResponseParser.parseCode(str);
                        }
                    }
                    // These five codes are treated as login failure in every handler in this
                    // class. The callback decides what to do, for example by calling
                    // showLoginInvalidDialog.
                    if (errorCode == 1102 || errorCode == 1103 || errorCode == 1101
                            || errorCode == 1100 || errorCode == 1104) {
                        if (progressCallback != null)
                            progressCallback.onTokenError(errorCode);
                        else
                            StringUtils.showToast(activity, activity.getString(R.string.time_keep_failure));
                    } else {
                        StringUtils.showToast(activity, activity.getString(R.string.time_keep_alnormal));
                    }
                } catch (Exception e) {
                    // A failure inside the handler, such as in parsing, shows a toast with empty
                    // text instead of crashing.
                    StringUtils.showToast(activity, "");
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    if (activity.isFinishing() || activity.isDestroyed())
                        return;
                    // A null body throws a NullPointerException here, which the catch turns into
                    // the empty toast.
                    String str = new String(responseBody);
                    LogUtils.e("tokenstr", "str--------" + str);
                    int status = ResponseParser.parseCode(str);
                    // Status 0 means the token is valid, and this method has nothing more to do.
                    if (status == 0) {// 正常
                        return;
                    } else if (status == 1102 || status == 1103 || status == 1101
                            || status == 1100 || status == 1104) {
                        if (progressCallback != null)
                            progressCallback.onTokenError(status);
                        else
                            StringUtils.showToast(activity, activity.getString(R.string.time_keep_failure));
                    } else {
                        StringUtils.showToast(activity, activity.getString(R.string.time_keep_alnormal));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    StringUtils.showToast(activity, "");
                }
            }
        });
    }

    public void setContinueListener(ContinueStudyListener l) {
        this.continueListener = l;
    }

    /**
     * Replaces any earlier callback. Requests already in flight will report to the new one,
     * because handlers read this field on arrival.
     */
    public void setProgressCallback(ProgressCallback callback) {
        this.progressCallback = callback;
    }

    /**
     * 弹出登录状态异常，并提供用户回到登录界面
     * <p>
     * errorCode 为 1102 时提示登录过期，其余提示登录失效
     */
    public void showLoginInvalidDialog(final Activity activity, int errorCode) {
        // The stored token is cleared as soon as the dialog is requested, before the user taps
        // anything.
        User.getInstance().clearUserToken(activity);
        // Dismisses an earlier login dialog so that repeated token errors do not stack dialogs.
        if (loginDialog != null)
            loginDialog.dismiss();
        loginDialogBuilder = new CustomBVideoDialog.Builder(activity);
        if (errorCode == 1102)
            loginDialogBuilder.setTitle(activity.getString(R.string.my_login_outdate));
        else
            loginDialogBuilder.setTitle(activity.getString(R.string.my_login_invalid));
        // OK dismisses the dialog and then starts the re-login flow. The analytics tracking call
        // comes last.
        loginDialogBuilder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                User.getInstance().tokenInvalidAndReLogin(activity);
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        });
        loginDialog = loginDialogBuilder.createDialog(1);
        // Touching outside does not close the dialog, so the OK button is the intended way out.
        loginDialog.setCanceledOnTouchOutside(false);
        loginDialog.show();
    }

    /**
     * 弹出限制时间
     *
     * @param activity
     * @param time
     * @param timeLimitType
     */
    public void showTimeLimitDialog(final Activity activity, int time, int timeLimitType) {
        // 没有限制时间，直接退出
        if (time == -1)
            return;
        // Only a BaseActivity2 host gets duplicate protection. If the old dialog is still showing
        // the call is dropped, otherwise the stale reference is dismissed. For any other activity
        // the field is simply overwritten.
        if (activity instanceof BaseActivity2) {
            if (limitDialog != null)
                if (limitDialog.isShowing()) {
                    return;
                } else
                    limitDialog.dismiss();
        }

        limitDialogBuilder = new CustomBVideoDialog.Builder(activity);
        // timeLimitType 0 gives a close-only dialog. The format string receives time twice, and
        // closing finishes the activity.
        if (timeLimitType == 0) {
            limitDialogBuilder.setTitle(String.format(activity.getString(R.string.time_limit_tips_2), time, time));
            limitDialogBuilder.setPositiveButton(R.string.close, new DialogInterface.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(DialogInterface dialog, int which) {
                    activity.finish();
                    dialog.dismiss();
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                }
            });
            // The title typeface can be set only after createDialog, because dialogView holds the
            // inflated layout that findViewById searches.
            limitDialog = limitDialogBuilder.createDialog(1);
            ((TextView) limitDialogBuilder.dialogView.findViewById(butterknife.R.id.title)).setTypeface(
                    Typeface.defaultFromStyle(Typeface.NORMAL));
        } else {
            LogUtils.e("tokenstr", "continueTag--------" + isContinued);
            // Once the continue button has set isContinued, this branch returns without a dialog.
            // The assignment below clears the flag only when it was already false.
            if (!isContinued) {
                limitDialogBuilder.setTitle(String.format(activity.getString(R.string.time_limit_continue_tips_1), time));
                // Close finishes the host activity first and then dismisses the dialog.
                limitDialogBuilder.setNegativeButton(R.string.close, new DialogInterface.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        activity.finish();
                        dialog.dismiss();
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                });
                // isContinued becomes true only when a listener is present. Without one, the tap
                // just dismisses the dialog and the next call shows it again.
                limitDialogBuilder.setPositiveButton(R.string.continue_study, new DialogInterface.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (continueListener != null) {
                            // 改变限制标识
                            isContinued = true;
                            continueListener.onContinue();
                        }
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                });
                limitDialog = limitDialogBuilder.createDialog(0);
            } else
                return;
            isContinued = false;
        }

        // Back is the only key handled. It finishes the activity and dismisses the dialog.
        // Returning false leaves the event unconsumed, and because the dialog is not cancelable,
        // Back cannot close it any other way.
        limitDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    activity.finish();
                    dialog.dismiss();
                }
                return false;
            }
        });
        limitDialog.setCancelable(false);
        // Together with setCancelable(false), neither a touch outside nor the default Back
        // behaviour closes the dialog, so the user has to choose a button.
        limitDialog.setCanceledOnTouchOutside(false);
        limitDialog.setCancelable(false);
        limitDialog.show();
    }

    /**
     * 校验学习令牌，并上传数据
     *
     * @param activity
     * @param liveType
     * @param courseId
     * @param sourceId   视频id
     */
    public void checkAndUploadProgress(final Activity activity,
                                       final int liveType, final long playProgress,
                                       long itemId, final String courseId,
                                       long studyTime, final long sourceId,
                                       final boolean isFinish) {
        // Checks the token and, on status 0, uploads progress through uploadProgress. Failures
        // follow the same code handling as checkTokenStatus.
        RequestParams params = new RequestParams();
        params.put("platformId", "");
        httpClient.addHeader("User-Agent", ApiConstants.getUserAgent(activity));
        httpClient.addHeader("u-token", User.getInstance().getUserToken(activity));
        httpClient.get(ApiUrls.getInstance().checkLoginStatusUrl(activity), params, new JsonResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                try {
                    if (activity.isFinishing() || activity.isDestroyed())
                        return;
                    String str = "";
                    if (responseBody != null)
                        str = new String(responseBody);
                    int errorCode = -1;
                    LogUtils.e("tokenstr", "strfalsearg0--------" + statusCode);
                    LogUtils.e("tokenstr", "strfalse--------" + str);

                    // As in checkTokenStatus, only a 400 response with a body yields a token code.
                    if (responseBody != null && responseBody.length > 0) {
                        if (statusCode == 400) {
                            errorCode = ResponseParser.parseCode(str);
                        }
                    }

                    // Any exception in this handler is swallowed by the empty catch, without a
                    // toast or a stack trace.
                    if (errorCode == 1102 || errorCode == 1103 || errorCode == 1101
                            || errorCode == 1100 || errorCode == 1104) {   // 登陆失效
                        if (progressCallback != null)
                            progressCallback.onTokenError(errorCode);
                        else
                            StringUtils.showToast(activity, activity.getString(R.string.time_keep_failure));
                    } else {
                        StringUtils.showToast(activity, activity.getString(R.string.time_keep_alnormal));
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    if (activity.isFinishing() || activity.isDestroyed())
                        return;
                    String str = new String(responseBody);
                    LogUtils.e("tokenstr", "str--------" + str);
                    int status = ResponseParser.parseCode(str);
                    // The argument order places sourceId into the videoId slot and sends -1 as
                    // sourceId and as limitTime. A limitTime of -1 means onProgress is never
                    // called from this path.
                    if (status == 0) // 正常
                        uploadProgress(activity, liveType, courseId, itemId, studyTime, sourceId, playProgress, isFinish, -1l, -1);
                    else if (status == 1102 || status == 1103 || status == 1101
                            || status == 1100 || status == 1104) {   // 登陆失效
                        if (progressCallback != null)
                            progressCallback.onTokenError(status);
                        else
                            StringUtils.showToast(activity, activity.getString(R.string.time_keep_failure));
                    } else {
                        StringUtils.showToast(activity, activity.getString(R.string.time_keep_alnormal));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Same token check as above, then uploadVideoProgress with the user's project ID as sourceId
     * and the caller's limitTime, so onProgress can fire here when limitTime is not -1.
     */
    public void checkAndUploadVideoProgress(final Activity activity,
                                            final int liveType, final long playProgress,
                                            long itemId, final String courseId,
                                            long studyTime, final long sourceId,
                                            final boolean isFinish, final int limitTime,
                                            final boolean hasClockIn, long clockInDot,
                                            int clockInRule) {
        RequestParams params = new RequestParams();
        params.put("platformId", "");
        httpClient.addHeader("User-Agent", ApiConstants.getUserAgent(activity));
        httpClient.addHeader("u-token", User.getInstance().getUserToken(activity));
        httpClient.get(ApiUrls.getInstance().checkLoginStatusUrl(activity), params, new JsonResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                try {
                    if (activity.isFinishing() || activity.isDestroyed())
                        return;
                    String str = "";
                    if (responseBody != null)
                        str = new String(responseBody);
                    int errorCode = -1;
                    LogUtils.e("tokenstr", "strfalsearg0--------" + statusCode);
                    LogUtils.e("tokenstr", "strfalse--------" + str);

                    // Codes are again read only from a non-empty body with HTTP 400.
                    if (responseBody != null && responseBody.length > 0) {
                        if (statusCode == 400) {
                            errorCode = ResponseParser.parseCode(str);
                        }
                    }

                    if (errorCode == 1102 || errorCode == 1103 || errorCode == 1101
                            || errorCode == 1100 || errorCode == 1104) {   // 登陆失效
                        if (progressCallback != null)
                            progressCallback.onTokenError(errorCode);
                        else
                            StringUtils.showToast(activity, activity.getString(R.string.time_keep_failure));
                    } else {
                        StringUtils.showToast(activity, activity.getString(R.string.time_keep_alnormal));
                    }
                } catch (Exception e) {
                    // A handler exception shows an empty toast instead of propagating.
                    StringUtils.showToast(activity, "");
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    if (activity.isFinishing() || activity.isDestroyed())
                        return;
                    String str = new String(responseBody);
                    LogUtils.e("tokenstr", "str--------" + str);
                    int status = ResponseParser.parseCode(str);
                    if (status == 0) {
                        // Without hasClockIn, both clock-in values become -1 and are left out of
                        // the request entirely, unlike uploadProgress, which still sends
                        // clockInRule 0.
                        if (hasClockIn)
                            uploadVideoProgress(activity, liveType, courseId, itemId, studyTime,
                                    sourceId, playProgress, isFinish, User.getInstance().getProjectID(activity), limitTime,
                                    clockInDot, clockInRule);
                        else
                            uploadVideoProgress(activity, liveType, courseId, itemId, studyTime, sourceId,
                                    playProgress, isFinish, User.getInstance().getProjectID(activity), limitTime,
                                    -1l, -1);
                    } else if (status == 1102 || status == 1103 || status == 1101
                            || status == 1100 || status == 1104) {   // 登陆失效
                        // Token codes 1100 to 1104 go to the callback, or to the failure toast
                        // when none is set.
                        if (progressCallback != null)
                            progressCallback.onTokenError(status);
                        else
                            StringUtils.showToast(activity, activity.getString(R.string.time_keep_failure));
                    } else {
                        StringUtils.showToast(activity, activity.getString(R.string.time_keep_alnormal));
                    }
                } catch (Exception e) {
                    // Exceptions from uploadVideoProgress, such as a non-numeric courseId, are
                    // caught here and shown as an empty toast.
                    e.printStackTrace();
                    StringUtils.showToast(activity, "");
                }
            }
        });
    }

    /**
     * 校验学习令牌，并上传数据
     *
     * @param activity
     * @param liveType
     * @param courseId
     * @param sourceId
     */
    public void checkAndUploadStudyItem(final Activity activity,
                                        final int liveType, final String courseId,
                                        final String sourceId, final String typeCode,
                                        final long itemId) {
        // Checks the token and, on status 0, posts a study item through uploadStudyItem. The
        // response handling mirrors the other check methods.
        RequestParams params = new RequestParams();
        params.put("platformId", "");
        // These headers go onto httpClient, which uploadStudyItem uses afterwards. The status GET
        // itself is sent through a client returned by ApiClientManager.createClient().
        httpClient.addHeader("User-Agent", ApiConstants.getUserAgent(activity));
        httpClient.addHeader("u-token", User.getInstance().getUserToken(activity));

        ApiClientManager.getInstance(activity).createClient().get(ApiUrls.getInstance().checkLoginStatusUrl(activity), params, new JsonResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                try {
                    if (activity.isFinishing() || activity.isDestroyed())
                        return;
                    // The body is turned into a string only when it is non-empty and the status is
                    // 400. Every other failure shows the abnormal toast.
                    int errorCode = -1;
                    if (responseBody != null && responseBody.length > 0) {
                        if (statusCode == 400) {
                            String str = new String(responseBody);
                            errorCode = ResponseParser.parseCode(str);
                        }
                    }
                    if (errorCode == 1102 || errorCode == 1103 || errorCode == 1101
                            || errorCode == 1100 || errorCode == 1104) {   // 登陆失效
                        if (progressCallback != null)
                            progressCallback.onTokenError(errorCode);
                        else
                            StringUtils.showToast(activity, activity.getString(R.string.time_keep_failure));
                    } else {
                        StringUtils.showToast(activity, activity.getString(R.string.time_keep_alnormal));
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    if (activity.isFinishing() || activity.isDestroyed())
                        return;
                    String str = new String(responseBody);
                    int status = ResponseParser.parseCode(str);
                    if (status == 0) {
                        // uploadStudyItem adds the u-token header again before it posts, using the
                        // same activity for the finishing check and the toasts.
                        uploadStudyItem(activity, liveType, courseId, sourceId, typeCode, itemId);// 正常
                    } else if (status == 1102 || status == 1103 || status == 1101
                            || status == 1100 || status == 1104) {   // 登陆失效
                        if (progressCallback != null)
                            progressCallback.onTokenError(status);
                        else
                            StringUtils.showToast(activity, activity.getString(R.string.time_keep_failure));
                    } else {
                        StringUtils.showToast(activity, activity.getString(R.string.time_keep_alnormal));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
