/*
 * Runs the clock-in flow for a course activity. It fetches the project's clock-in settings, asks
 * the server to create a clock-in at a playback point, and shows a dialog picked from the rule and
 * type. It also runs a countdown and posts verification codes and the final record. The public
 * fields hold shared state: requestProjectParams fills the settings, and later requests and
 * dialogs read them, so until it succeeds mClockInRule, mCountDown and mForceClock stay 0. As a
 * lifecycle observer it sets mStoped between onStop and the next onStart, which makes some
 * callbacks drop results, and onDestroy clears the singleton.
 */
package com.zalvodex.guorentong.myapplication.project.clockin;

import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleOwner;

import com.google.gson.JsonObject;

import app.api.ApiClientManager;

import base.BaseActivity2;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.zalvodex.guorentong.myapplication.bean.BaseBean;
import com.zalvodex.guorentong.myapplication.bean.ClockInBean;
import com.zalvodex.guorentong.myapplication.bean.ClockInStateBean;
import com.zalvodex.guorentong.myapplication.bean.EventMessage;
import com.zalvodex.guorentong.myapplication.bean.ProjectClockInDotResponseBean;
import com.zalvodex.guorentong.myapplication.bean.ProjectParamsResponseBean;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.project.ICourseActivity;
import com.zalvodex.guorentong.myapplication.util.countdown.CountdownUtil;
import com.zalvodex.guorentong.myapplication.util.lifecycle.FullLifecycleObserver;

import http.JsonResponseHandler;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

import org.greenrobot.eventbus.EventBus;

import app.util.ApiUrls;
import app.util.JsonUtil;
import app.util.JsonConverter;
import app.util.LogUtils;
import app.util.StringUtils;
import app.util.TimeKeeper;

import video.VideoProvider;

/**
 *
 * 打卡
 */
public class ClockInUtils implements FullLifecycleObserver {
  /**
   * Host activity. It is cast to BaseActivity2 throughout, starting in the constructor, so any
   * other activity type throws ClassCastException.
   */
  public AppCompatActivity mContext;
  /**
   * True from onStop until the next onStart or onCreate. The requestProjectParams callbacks and
   * the requestClockInDot success handler check it.
   */
  public boolean mStoped = false;
  /**
   * Guard that makes startCountdown ignore calls while a countdown runs. stopCountdown and the
   * finish callback clear it.
   */
  public boolean mCountDownTimerRunning = false;
  /**
   * Dialog this class last showed or found. It is kept in step with the activity's
   * getClockInDialog/setClockInDialog slot.
   */
  public BaseClockInDialogFragment mClockInDialog;
  /**
   * Replaced by initHttpClient at the start of every request, so each request gets a client from
   * ApiClientManager.
   */
  public AsyncHttpClient mAsyncHttpClient;

  /**
   * Stores the thirdCourse value of the latest clock-in dot request, and postClockInRecord sends
   * it back with the record.
   */
  public int thirdCourse;//第三方课程
  /**
   * Shared instance. onDestroy sets it back to null.
   */
  public static ClockInUtils instance = null;

  /**
   * Creates the instance on the first call only. Later calls ignore the context argument and
   * return the existing instance, even for another activity, until onDestroy clears it.
   */
  public static ClockInUtils getInstance(AppCompatActivity context) {
    if (instance == null) {
      instance = new ClockInUtils(context);
    }
    return instance;
  }

  /**
   * Takes whatever dialog the activity already holds, so a dialog that survived recreation is
   * still tracked.
   */
  public ClockInUtils(AppCompatActivity context) {
    mContext = context;
    mCountDownTimerRunning = false;
    mClockInDialog = ((BaseActivity2) mContext).getClockInDialog();
    initHttpClient();
  }

  private void initHttpClient() {
    mAsyncHttpClient = ApiClientManager.getInstance(mContext).createClient();
  }

  /**
   * 发送打卡状态事件
   */
  private void postClockInState(int clockState, String clockinId) {
    // Posts an EventMessage with code 44 and a ClockInStateBean on the default EventBus.
    // showClockInDialog posts state 1 through here.
    EventMessage messageBean = new EventMessage(44, new ClockInStateBean(clockinId, clockState));
    EventBus.getDefault().post(messageBean);
  }


  /**
   * 获取项目参数
   */
  public void requestProjectParams(long projectId, String courseId, ProjectParamsCallback projectParamsCallback) {
    // A fresh client per call, as in every request method below.
    initHttpClient();
    RequestParams params = new RequestParams();
    params.put("projectId", projectId);
    params.put("courseId", courseId);
    String url = ApiUrls.getInstance().projectCourseParamsUrl(mContext);
    mAsyncHttpClient.get(url, params, new JsonResponseHandler() {
      @Override
      public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable) {
        try {
          // Results arriving after onStop are dropped, and the callback is not told.
          if (mStoped) return;
          if (projectParamsCallback != null) {
            projectParamsCallback.onFailure(statusCode, headers, responseBody, throwable);
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
      }

      @Override
      public void onSuccess(int i, Header[] headers, byte[] response) {
        try {
          if (mStoped) return;
          String str = new String(response);
          if (projectParamsCallback != null) {
            // The raw body reaches the caller before parsing, so the caller still sees it if
            // parsing below throws.
            projectParamsCallback.onRawResponse(str);
          }
          // If getData() or getClockInConfig() is null, the NullPointerException is caught below,
          // and fields assigned before that point keep their new values.
          mProjectParams = JsonUtil.fromJson(str, ProjectParamsResponseBean.class);
          mICourseClockInList = mProjectParams.getData().getICourse();
          JsonObject video = mProjectParams.getData().getVideo();
          // With no video object, mVideosClockMap keeps its value from an earlier call.
          if (video != null)
            mVideosClockMap = parseVideos(video);
          // Sorts the Integer points into ascending order, for example [300, 60, 120] becomes [60,
          // 120, 300].
          if (mICourseClockInList != null)
            Collections.sort(mICourseClockInList);
          ProjectParamsResponseBean.DataBean.ClockInConfigBean clockInConfig = mProjectParams.getData().getClockInConfig();
          mClockIn = clockInConfig.getClockIn();
          mClockInNum = clockInConfig.getClockInNum();
          mClockInType = clockInConfig.getClockInType();
          // The config value is multiplied by 60, so a value of 2 is stored as 120.
          mCountDown = clockInConfig.getCountDown() * 60;
          mTiming = clockInConfig.getTiming();
          mForceClock = clockInConfig.getForceClock();
          mClockInRule = clockInConfig.getClockInRule();
          ClockInBean bean = new ClockInBean();
          bean.setmClockIn(mClockIn);
          bean.setmClockInCountDown(mCountDown);
          bean.setmClockInNum(mClockInNum);
          bean.setmClockInRule(mClockInRule);
          bean.setmForceClock(mForceClock);
          bean.setmClockInTiming(mTiming);
          bean.setmClockInType(mClockInType);
          bean.setmICourseClockInList(mICourseClockInList);
          bean.setVideosClockMap(mVideosClockMap);

          // onClockInConfig fires only when mClockIn is 0. For other values the fields still
          // update, but the caller gets only the raw response.
          if (mClockIn == 0) {
            if (projectParamsCallback != null) {
              projectParamsCallback.onClockInConfig(bean);
            }
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    });
  }

  public interface ProjectParamsCallback {
    void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable);

    void onRawResponse(String response);

    void onClockInConfig(ClockInBean clockInBean);
  }

  public ProjectParamsResponseBean mProjectParams;

  /**
   * Maps the rule and type to a dialog type. Rule 0 gives 1, 3, 5, 7 for types 0 to 3, and any
   * other rule gives 2, 4, 6, 8. An unknown type becomes 1 under rule 0 and 9 otherwise. Example:
   * rule 1 with type 3 gives 8, which showClockInDialog handles like 7 and shows the
   * verification-code dialog. As a side effect it stores countDown and clockInType in the fields.
   */
  public int computeClockInType(int clockInRule, int clockInType, int countDown){
    int type = -1;
    mCountDown = countDown;
    mClockInType = clockInType;

    switch (clockInRule){
      case 0:
        switch (clockInType){
          case 0:
            type = 1;
            break;
          case 1:
            type = 3;
            break;
          case 2:
            type = 5;
            break;
          case 3:
            type = 7;
            break;
          default:
            type = 1;
            break;
        }
        break;
      default:
        switch (clockInType){
          case 0:
            type = 2;
            break;
          case 1:
            type = 4;
            break;
          case 2:
            type = 6;
            break;
          case 3:
            type = 8;
            break;
          default:
            type = 9;
            break;
        }
        break;
    }
    return type;
  }

  /**
   * Set only by requestProjectParams. Each clock-in dot request sends it, and computeClockInType
   * reads it through the callers.
   */
  public int mClockInRule;

  /**
   * Gets a new verification code for the given clock-in. The project id comes from User, and the
   * body is passed to the callback as an unparsed string.
   */
  public void requestVerificationCode(String clockinId, VerificationCodeCallback callback) {
    initHttpClient();
    RequestParams params = new RequestParams();
    params.put("projectId", User.getInstance().getProjectID(mContext));
    params.put("tjzj", 1);
    params.put("clockinId", clockinId);
    String url = ApiUrls.getInstance().clockInRefreshVerificationCodeUrl(mContext);
    mAsyncHttpClient.get(url, params, new JsonResponseHandler() {
      @Override
      public void onSuccess(int i, Header[] headers, byte[] response) {
        String str = new String(response);
        LogUtils.e("verificationCode", str);
        if (callback != null) {
          callback.onSuccess(str);
        }
      }

      @Override
      public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
        if (callback != null) {
          callback.onFailure(i, headers, bytes, throwable);
        }
      }
    });
  }

  public interface VerificationCodeCallback {
    void onSuccess(String verificateStr);
    void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable);
  }

  /**
   * 网络请求--获取打卡数据
   */
  public void requestClockInDot(String projectId, String courseId, String videoId, long clockInDot, int thirdCourse, String clockManageId, int clockInType, int countDown, CountdownCallback callback) {
    // Asks the server to create a clock-in at clockInDot. On a usable response it stores the id in
    // mClockinId and shows the dialog through showClockInDialogDelayed, passing the countdown
    // callback on. When stopped, on an empty response or on HTTP failure, it resumes an
    // ICourseActivity's chronometer, because showClockInDialog is the one that would have handled
    // it.
    LogUtils.e("requestProjectCourseClockInDot", "123");
    LogUtils.e("requestProjectCourseClockInDot", "clickPositive----------123");
    initHttpClient();
    RequestParams params = new RequestParams();
    params.put("projectId", projectId);
    params.put("courseId", courseId);
    params.put("videoId", videoId);
    params.put("clockInDot", clockInDot);
    this.thirdCourse = thirdCourse;
    params.put("thirdCourse", thirdCourse);
    params.put("tjzj", 1);
    params.put("clockInRule", mClockInRule);
    params.put("clockInType", clockInType);
    // Sends -1 when StringUtils.isEmpty reports the id empty, so the parameter is always present.
    if (!StringUtils.isEmpty(clockManageId)) {
      params.put("clockManageId", clockManageId);
    } else params.put("clockManageId", -1);
    params.put("countDown", countDown);
    String url = ApiUrls.getInstance().projectCourseClockInDotUrl(mContext);
    LogUtils.e("requestProjectCourseClockInDot", "456");
    mAsyncHttpClient.post(url, params, new JsonResponseHandler() {
      @Override
      public void onSuccess(int i, Header[] headers, byte[] response) {
        try {
          LogUtils.e("requestProjectCourseClockInDot", "789");
          // The response is discarded, but the chronometer is resumed so timing does not stay
          // paused.
          if (mStoped){
            if (mContext instanceof ICourseActivity) {
              ((ICourseActivity)mContext).getChronometer().resumeMeter();
            }
            return;
          }
          String str = new String(response);
          LogUtils.e("requestProjectCourseClockInDot", "str-----" + str);
          ProjectClockInDotResponseBean projectClockInDotResponseBean = JsonUtil.fromJson(str, ProjectClockInDotResponseBean.class);
          // A response without a data id counts as no clock-in, and no dialog is shown.
          if (projectClockInDotResponseBean == null || projectClockInDotResponseBean.getData() == null || StringUtils.isEmpty(projectClockInDotResponseBean.getData().getId()) ) {
            if (mContext instanceof ICourseActivity) {
              ((ICourseActivity)mContext).getChronometer().resumeMeter();
            }
            return;
          }
          ProjectClockInDotResponseBean.DataBean data = projectClockInDotResponseBean.getData();
          mClockinId = data.getId();
          // A dot request always passes calledByPip as false.
          showClockInDialogDelayed(mClockInRule, clockInType, data.getImageCode(), mClockinId, countDown, false, callback);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }

      @Override
      public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable) {
        if (mContext instanceof ICourseActivity) {
          ((ICourseActivity)mContext).getChronometer().resumeMeter();
        }
        LogUtils.e("requestProjectCourseClockInDot", "throwable-----" + throwable.getMessage());
        LogUtils.e("requestProjectCourseClockInDot", "str-----" + statusCode);
      }
    });
  }

  /**
   * Sends the same request as requestClockInDot, but hands the result to the caller instead of
   * showing a dialog. It does not check mStoped or touch the chronometer. The callback is called
   * without a null check, so it must not be null.
   */
  public void requestClockInDotWithCallback(String projectId, String courseId, String videoId, long clockInDot, int thirdCourse, String clockManageId, int clockInType, int countDown, ClockInDotCallback callback) {
    LogUtils.e("requestProjectCourseClockInDot", "123");
    LogUtils.e("requestProjectCourseClockInDot", "clickPositive----------123");
    initHttpClient();
    RequestParams params = new RequestParams();
    params.put("projectId", projectId);
    params.put("courseId", courseId);
    params.put("videoId", videoId);
    params.put("clockInDot", clockInDot);
    this.thirdCourse = thirdCourse;
    params.put("thirdCourse", thirdCourse);
    params.put("tjzj", 1);
    params.put("clockInRule", mClockInRule);
    params.put("clockInType", clockInType);
    if (!StringUtils.isEmpty(clockManageId)) {
      params.put("clockManageId", clockManageId);
    } else params.put("clockManageId", -1);
    params.put("countDown", countDown);
    String url = ApiUrls.getInstance().projectCourseClockInDotUrl(mContext);
    LogUtils.e("requestProjectCourseClockInDot", "456");
    mAsyncHttpClient.post(url, params, new JsonResponseHandler() {
      @Override
      public void onSuccess(int i, Header[] headers, byte[] response) {
        try {
          LogUtils.e("requestProjectCourseClockInDot", "789");
          String str = new String(response);
          LogUtils.e("requestProjectCourseClockInDot", "str-----" + str);
          ProjectClockInDotResponseBean projectClockInDotResponseBean = JsonUtil.fromJson(str, ProjectClockInDotResponseBean.class);
          if (projectClockInDotResponseBean == null || projectClockInDotResponseBean.getData() == null || StringUtils.isEmpty(projectClockInDotResponseBean.getData().getId()) ) {
            // Returns without calling the callback, so the caller hears nothing in this case.
            return;
          }
          ProjectClockInDotResponseBean.DataBean data = projectClockInDotResponseBean.getData();
          mClockinId = data.getId();
          // The type comes from the clockInType argument, which is also passed through to the
          // callback. The call also overwrites mClockInType and mCountDown.
          int type = computeClockInType(mClockInRule, clockInType, countDown);

          callback.onSuccess(type, mClockInRule, clockInType, data.getImageCode(), mClockinId, countDown, false);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }

      @Override
      public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable) {
        callback.onFailure(statusCode, headers, responseBody, throwable);
      }
    });
  }

  public interface ClockInDotCallback {
    void onSuccess(int type, int clockInRule, int clockInType, String imgeCode, String clockInId, int countdown, boolean calledByPip);

    void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable);
  }

  /**
   * If the given dialog is showing, it is dismissed, registered with the activity and shown again
   * under the tag showClockInDialog uses for its class. The VerifyCode check comes first. A
   * showing dialog of any other class is dismissed and not shown again.
   */
  public void refreshDialog(AppCompatActivity ctx, BaseClockInDialogFragment mClockInDialog){
    if (mClockInDialog != null && mClockInDialog.getDialog() != null && mClockInDialog.getDialog().isShowing())
    {
      mClockInDialog.dismiss();
      ((BaseActivity2) ctx).setClockInDialog(mClockInDialog);
      if(mClockInDialog instanceof VerifyCodeClockInDialogFragment) {

        mClockInDialog.show(ctx.getSupportFragmentManager(), "VerifyCodeClockInDialogFragment");
      }else {
        if(mClockInDialog instanceof  GeneralClockInDialogFragment) {

          mClockInDialog.show(ctx.getSupportFragmentManager(), "GeneralClockInDialog");
        }
      }
    }
  }
  /**
   * Settings filled by requestProjectParams. computeClockInType also overwrites mClockInType and
   * mCountDown, and postClockInRecord and the dialogs read them.
   */
  public int mClockIn;
  public int mClockInNum;
  public int mClockInType;
  public int mCountDown;
  public int mTiming;
  public int mForceClock;

  /**
   * Sends the code the user typed for the given clock-in and passes the raw result string to the
   * callback.
   */
  public void postVerifyCode(String clockinId, String imgCode, VerifyCodeCallback callback) {
    initHttpClient();
    RequestParams params = new RequestParams();
    params.put("clockinId", clockinId);
    params.put("imgCode", imgCode);
    params.put("projectId", User.getInstance().getProjectID(mContext));
    params.put("tjzj", 1);
    String url = ApiUrls.getInstance().clockInCheckVerificationCodeUrl(mContext);
    mAsyncHttpClient.post(url, params, new JsonResponseHandler() {
      @Override
      public void onSuccess(int i, Header[] headers, byte[] response) {
        String str = new String(response);
        LogUtils.e("verificationCode", str);
        if (callback != null) {
          callback.onSuccess(str);
        }
      }

      @Override
      public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
        if (callback != null) {
          callback.onFailure(i, headers, bytes, throwable);
        }
      }
    });
  }

  public interface VerifyCodeCallback {
    void onSuccess(String verifyResult);

    void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable);
  }

  /**
   * Id from the latest successful clock-in dot response, from either request method.
   */
  public String mClockinId;

  /**
   * Submits the final clock-in record. The boolean becomes 1 or 0, and photoPath is sent only when
   * non-empty. On success it swaps the current dialog for the completion dialog, and on failure it
   * shows a result-code-specific dialog or a toast.
   */
  public void postClockInRecord(Fragment fragment, String clockinId, String photoPath, boolean clockinState, ClockInRecordCallback callback) {
    initHttpClient();
    RequestParams params = new RequestParams();
    params.put("id", clockinId);
    if (clockinState) {
      params.put("clockinState", 1);
    } else {
      params.put("clockinState", 0);
    }
    // Any negative countdown is sent as -1, for example -30 becomes -1.
    if (mCountDown < 0){
      params.put("countDown", -1);
    }else {
      params.put("countDown", mCountDown);
    }

    if (!StringUtils.isEmpty(photoPath)) {
      params.put("photoPath", photoPath);
    }
    params.put("thirdCourse", thirdCourse);
    String url = ApiUrls.getInstance().projectCourseClockInUpdateUrl(mContext);
    mAsyncHttpClient.post(url, params, new JsonResponseHandler() {
      @Override
      public void onSuccess(int i, Header[] headers, byte[] response) {
        // Ignores the response when the activity is finishing or destroyed, or when the fragment
        // is neither added nor visible.
        if (mContext.isFinishing() || mContext.isDestroyed()) return;
        if (fragment != null && !fragment.isAdded() && !fragment.isVisible()) return;
        String str = new String(response);
        LogUtils.e("verificationCode", str);
        if (callback != null) {
          callback.onSuccess(str);
        }
        // The current dialog is dismissed and the countdown stopped before the completion dialog
        // is registered and shown, so that dialog has no running timer.
        BaseClockInDialogFragment clockInDialogFragment = ((BaseActivity2) mContext).getClockInDialog();
        if (clockInDialogFragment != null && !clockInDialogFragment.isHidden()) {
          clockInDialogFragment.dismiss();
        }
        stopCountdown();//隐藏弹框的时候才取消计时
        BaseClockInDialogFragment completeClockInDialogFragment =
            CompleteClockInDialogFragment.newInstance();
        ((BaseActivity2) mContext).setClockInDialog(completeClockInDialogFragment);
        completeClockInDialogFragment.show(mContext.getSupportFragmentManager(), "CompleteClockInDialogFragment");
      }

      @Override
      public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
        if (mContext.isFinishing() || mContext.isDestroyed()) return;
        if (fragment != null && !fragment.isAdded() && !fragment.isVisible()) return;
        try {
          // The error body is parsed as BaseBean. Result code 3014 replaces the fragment with the
          // completion dialog, and 3015 replaces it with the out-of-date dialog. Other codes
          // change no UI, and only a BaseClockInDialogFragment gets replaced.
          BaseBean baseBean = JsonUtil.fromJson(new String(bytes), BaseBean.class);
          int resultCode = baseBean.getResultCode();
          if (resultCode == 3014) {
            if (fragment instanceof BaseClockInDialogFragment) {
              ((BaseClockInDialogFragment) fragment).dismiss();
              ((BaseClockInDialogFragment) fragment).replaceDialog(
                  CompleteClockInDialogFragment.newInstance(), "CompleteClockInDialogFragment");
            }
          } else if (resultCode == 3015) {
            if (fragment instanceof BaseClockInDialogFragment) {
              ((BaseClockInDialogFragment) fragment).dismiss();
              ((BaseClockInDialogFragment) fragment).replaceDialog(
                  OutDateClockInDialogFragment.newInstance(mForceClock), "OutDateClockInDialogFragment");
            }
          }
        } catch (Exception e) {
          // Reached when the body is null or cannot be parsed. The toast text depends on whether
          // the throwable has a message.
          if (throwable != null && !StringUtils.isEmpty(throwable.getMessage())) {
            StringUtils.showToast(mContext, "网络异常");
          } else {
            StringUtils.showToast(mContext, "打卡失败");
          }
        }
        // The callback runs after the handling above, whichever branch ran, including the toast
        // branch.
        if (callback != null) {
          callback.onFailure(i, headers, bytes, throwable);
        }
      }
    });
  }

  public interface ClockInRecordCallback {
    void onSuccess(String result);

    void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable);
  }

  /**
   * The dialog type is computed first, which also sets mCountDown and mClockInType. If the
   * activity is not ready, this retries once after 1000 ms. The retry skips the dialog if the
   * activity is still not ready. The no-argument Handler binds
   * to the calling thread's Looper.
   */
  public void showClockInDialogDelayed(int clockInRule, int clockInType, String imgeCode, String clockInId, int countdown, boolean calledByPip, CountdownCallback callback) {
    int clockDialogType = computeClockInType(clockInRule, clockInType, countdown);
    if (StringUtils.isActivityReady(mContext)) {
      ((BaseActivity2) mContext).switchToPortrait();
      showClockInDialog(imgeCode, clockInId, countdown, calledByPip, callback, clockDialogType);
    } else {
      //界面未就绪时延迟一秒再显示弹框
      new Handler().postDelayed(new Runnable() {
        @Override
        public void run() {
          if (StringUtils.isActivityReady(mContext)) {
            ((BaseActivity2) mContext).switchToPortrait();
            showClockInDialog(imgeCode, clockInId, countdown, calledByPip, callback, clockDialogType);
          }
        }
      }, 1000);
    }
  }

  /**
   * Posts clock-in state 1 and pauses the video, or for an ICourseActivity pauses the chronometer
   * and cancels TimeKeeper tasks. If a dialog is already showing it returns true and starts no
   * countdown. Otherwise it shows a verification-code dialog for types 7 and 8 or a general dialog
   * for any other type, registers it, starts the countdown and returns false.
   */
  private boolean showClockInDialog(String imageCode, String clockInId,int countdown, boolean calledByPip, CountdownCallback callback, int type) {

    // The state event and the pause happen even when an existing dialog makes this return early.
    postClockInState(1, clockInId);
    if (mContext instanceof VideoProvider) {
      ((VideoProvider) mContext).getVideo2().pause();
    } else if (mContext instanceof  ICourseActivity){
      ((ICourseActivity)mContext).getChronometer().pauseMeter();
      TimeKeeper.getInstance(mContext).cancelTasks();
    }

    mClockInDialog = ((BaseActivity2) mContext).getClockInDialog();
    if (mClockInDialog != null && mClockInDialog.getDialog() != null && mClockInDialog.getDialog().isShowing()) {
      return true;
    }
    GeneralClockInDialogFragment verifyCodeClockInDialogFragment;
    if (type == 7 || type == 8) {
      // Type 8 is passed on as 7, so both rules get the same verification-code dialog type.
      mClockInDialog = VerifyCodeClockInDialogFragment.newInstance(7, calledByPip, countdown, clockInId, imageCode, mForceClock);
        ((BaseActivity2) mContext).setClockInDialog(mClockInDialog);

      mClockInDialog.show(mContext.getSupportFragmentManager(), "VerifyCodeClockInDialogFragment");

    } else {
      mClockInDialog = verifyCodeClockInDialogFragment = GeneralClockInDialogFragment.newInstance
          (type, calledByPip, countdown, clockInId, mForceClock);
      ((BaseActivity2) mContext).setClockInDialog(verifyCodeClockInDialogFragment);
      mClockInDialog.show(mContext.getSupportFragmentManager(), "GeneralClockInDialog");
    }
    // Does nothing if a countdown is already running or countdown is 0 or less.
    startCountdown(countdown, callback);
    return false;
  }

  /**
   * Turns a JSON object of key to integer arrays, for example {"v1":[30,90]}, into a map from "v1"
   * to [30, 90] through Gson. Any exception returns null, which requestProjectParams stores in
   * mVideosClockMap.
   */
  public HashMap<String, List<Integer>> parseVideos(JsonObject videoArray) {
    try {

      HashMap<String, List<Integer>> type = JsonUtil.fromJsonType(videoArray.toString(), new com.google.gson.reflect.TypeToken<HashMap<String, List<Integer>>>() {
      }.getType());
      LogUtils.e("parseVideoStr", "map---" + type.toString());
      LogUtils.e("parseVideoStr", "map---" + type.size());
      HashMap<String, List<Integer>> map = new HashMap<>();
      Map<String, Object> objectMap = JsonConverter.toMap(videoArray);
      if (objectMap != null && objectMap.size() > 0) {
        Iterator<Map.Entry<String, Object>> it = objectMap.entrySet().iterator();
        while (it.hasNext()) {
          Map.Entry<String, Object> entry = it.next();
          String key = entry.getKey();
          List<Integer> value = (List<Integer>) entry.getValue();
          System.out.println(key + ":" + value);
          map.put(key, value);
        }
      }
      // The map returned is the one built by Gson.
      return type;
    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }

  /**
   * Clock-in points from the settings, sorted ascending by requestProjectParams.
   */
  public List<Integer> mICourseClockInList;
  /**
   * Integer lists per string key, from the settings' video object.
   */
  public HashMap<String, List<Integer>> mVideosClockMap;

  /**
   * Runs one countdown of count ticks on the shared CountdownUtil. The callback is used without a
   * null check, so it must not be null when count is positive. The lambdas return null to fit the
   * function types that CountdownUtil.start takes.
   */
  public void startCountdown(int count, CountdownCallback callback) {
    if (mCountDownTimerRunning) return;
    if (count <= 0) return;
    mCountDownTimerRunning = true;
    CountdownUtil.INSTANCE.start(mContext, count, integer -> {
      // Set again on each tick, so the flag stays true while ticks arrive.
      mCountDownTimerRunning = true;
      callback.onTick(integer);
      return null;
    },
    () -> {
      // The flag is cleared before onFinish, so the finish callback can start a new countdown.
      mCountDownTimerRunning = false;
      callback.onFinish();
      return null;
    });
  }

  /**
   * Cancels the shared CountdownUtil countdown, whoever started it, and clears the guard so a
   * later startCountdown can run.
   */
  public void stopCountdown() {
    mCountDownTimerRunning = false;
    CountdownUtil.INSTANCE.cancel();
  }


  public interface CountdownCallback {

    void onTick(int second);

    void onFinish();
  }

  @Override
  public void onCreate(LifecycleOwner owner) {
    // A newly created owner starts out not stopped.
    mStoped = false;
    LogUtils.e("lifeclockIn", "onCreate: ");
  }

  @Override
  public void onDestroy(LifecycleOwner owner) {
    LogUtils.e("lifeclockIn", "onDestroy: ");
    // Calls popBackStack once per back-stack entry so the activity's fragment back stack is
    // emptied. The pops are queued, not run at once.
    FragmentManager f = mContext.getSupportFragmentManager();
    int count = f.getBackStackEntryCount();
    for (int i = 0; i < count; ++i) {
      f.popBackStack();
    }
    // Clears both dialog references and the singleton, so the next getInstance builds a fresh
    // instance for the new activity.
    mClockInDialog = null;
    ((BaseActivity2) mContext).setClockInDialog(null);
    instance = null;
  }

  @Override
  public void onPause(LifecycleOwner owner) {
    LogUtils.e("lifeclockIn", "onPause: ");
  }

  @Override
  public void onResume(LifecycleOwner owner) {
    LogUtils.e("lifeclockIn", "onResume: ");
  }

  @Override
  public void onStart(LifecycleOwner owner) {
    // Results are accepted again once the owner is visible.
    mStoped = false;
    LogUtils.e("lifeclockIn", "onStart: ");
  }

  @Override
  public void onStop(LifecycleOwner owner) {
    // From here on, the callbacks that check mStoped drop their results until onStart.
    mStoped = true;
    LogUtils.e("lifeclockIn", "onStop: ");
  }
}
