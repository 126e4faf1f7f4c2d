/*
 * Finishes the app-ID login that loginAndJoinConf starts, then moves on to joining the conference.
 * It keeps the activity, the shared utilities object, the conference id, the password and the auth
 * data, all captured when login began. On success, or on either of the two "already logged in"
 * failure codes, it closes the loading indicator and calls joinConf2. Any other failure closes the
 * indicator, logs, and posts an error toast to the main thread.
 */
package app.meeting;

import android.app.Activity;

import com.huawei.hwmbiz.eventbus.LoginResult;
import com.huawei.hwmfoundation.HwmContext;
import com.huawei.hwmfoundation.callback.HwmCallback;
import com.huawei.hwmsdk.enums.SDKERR;
import com.zalvodex.guorentong.myapplication.BaseActivity;
import com.zalvodex.guorentong.myapplication.MainActivity;
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity;
import com.zalvodex.guorentong.myapplication.bean.AppAuthTokenResponseData;

import app.util.LogUtils;
import app.util.StringUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AppAuthLoginCallback implements HwmCallback<LoginResult> {
    private final Activity activity;
    private final HwMeetingUtils hwMeetingUtils;

    private final String confId;

    private final String password;

    private final AppAuthTokenResponseData authData;

    public AppAuthLoginCallback(Activity activity, HwMeetingUtils hwMeetingUtils, String confId, String password, AppAuthTokenResponseData authData) {
        this.activity = activity;
        this.hwMeetingUtils = hwMeetingUtils;
        this.confId = confId;
        this.password = password;
        this.authData = authData;
    }

    /**
     * Logs the code and description, then shows a toast with the description after a fixed prefix.
     * onFailed posts this to the main thread because it shows a toast.
     */
    public static final void showMeetingLoginError(int retCode, String desc, Activity activity) {
        LogUtils.e(HwMeetingUtils.TAG, "onFailed:retCode:" + retCode + "---desc:" + desc);
        StringUtils.showToast(activity, "会议登录错误：" + desc);

    }

    @Override
    public void onSuccess(@Nullable LoginResult loginResult) {
        LogUtils.e(HwMeetingUtils.TAG, "onSuccess:" + "Thread:" + Thread.currentThread().getName());
        // Only the first matching branch runs, so the order matters if one of these activity types
        // extends another. Any other activity type has no indicator to close here.
        if (activity instanceof CommonBaseActivity) {
            ((CommonBaseActivity) activity).dismissProgress();
        } else if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).dismissLoading();
        } else if (activity instanceof MainActivity) {
            ((MainActivity) activity).dismissLoading();
        }
        // A null user name becomes "", which joinConf2 treats as blank. It then picks the
        // nickname, account, mobile or a UUID instead. joinConf2 shows its own loading indicator
        // again.
        hwMeetingUtils.joinConf2(activity, confId, password, authData.getUserName()!=null?authData.getUserName():"");
    }

    @Override
    public void onFailed(int retCode, @NotNull String desc) {
        if (activity instanceof CommonBaseActivity) {
            ((CommonBaseActivity) activity).dismissProgress();
        } else if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).dismissLoading();
        } else if (activity instanceof MainActivity) {
            ((MainActivity) activity).dismissLoading();
        }
        // The indicator is already closed above, before the code is checked, so both branches
        // below start with it hidden.
        LogUtils.e(HwMeetingUtils.TAG, "onFailed:" + "Thread:" + Thread.currentThread().getName());
        // These two codes take the same path as success and go straight to joining with the same
        // arguments. Every other code ends in an error toast.
        if (retCode == SDKERR.UISDK_REPEATED_LOGIN_ERROR.getValue() || retCode == SDKERR.SDK_CALL_AA_USERLOGINED_ERROR.getValue()) {
            hwMeetingUtils.joinConf2(activity, confId, password,authData.getUserName()!=null?authData.getUserName():"");
            return;
        }
        // The toast is posted to the main thread because the SDK may call onFailed on another
        // thread, which is why the thread name is logged above.
        HwmContext instance = HwmContext.getInstance();
        instance.runOnMainThread(() -> {
            showMeetingLoginError(retCode, desc, activity);
        });
    }
}
