/*
 * Handles the result of loginByAppId2, which only logs in and never joins. Failures are logged and
 * shown as a toast posted to the main thread. On success, a non-null result shows the user uuid
 * and a null result shows a separate "already logged in" toast.
 */
package app.meeting;

import android.app.Activity;

import com.huawei.hwmbiz.eventbus.LoginResult;
import com.huawei.hwmfoundation.HwmContext;
import com.huawei.hwmfoundation.callback.HwmCallback;

import app.util.LogUtils;
import app.util.StringUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class LoginCallback implements HwmCallback<LoginResult> {
    private final Activity activity;
    public LoginCallback(Activity activity) {
        this.activity = activity;
    }

    /**
     * Logs the code and description, then shows the description after a fixed prefix.
     */
    public static final void showLoginError(int retCode, String desc, Activity activity) {
        LogUtils.e(HwMeetingUtils.TAG, "onFailed:retCode:" + retCode + "---desc:" + desc);
        StringUtils.showToast(activity, "登录错误：" + desc);
    }

    @Override
    public void onFailed(int retCode, @NotNull String desc) {
        // The toast is posted through HwmContext because the SDK may deliver onFailed off the main
        // thread.
        HwmContext instance = HwmContext.getInstance();
        instance.runOnMainThread(() -> {
            showLoginError(retCode, desc, activity);
        });
    }

    @Override
    public void onSuccess(@Nullable LoginResult loginResult) {
        // A null result does not mean failure here; it gets its own toast.
        if (loginResult != null) {
            LogUtils.e(HwMeetingUtils.TAG, "onSuccess:loginResult:" + loginResult.getAccount());
            StringUtils.showToast(activity, "登录成功" + loginResult.getUserUuid());
            return;
        }
        StringUtils.showToast(activity, "已登录");
    }
}
