/*
 * Receives the SDK result of a joinConf2 call. Success, cancel and failure all close the loading
 * indicator that joinConf2 showed. When the failure code is SDK_CONF_EXIST, it leaves the current
 * conference through the nested LeaveConfCallback, and a successful leave calls joinConf2 again
 * with the same id, password and name. That new join reports back through a new JoinConfCallback,
 * so the leave-and-rejoin step repeats for as long as the SDK keeps returning that code. A failed
 * leave shows the code and any non-blank description.
 */
package app.meeting;

import android.app.Activity;
import android.text.TextUtils;

import com.huawei.cloudlink.openapi.HWMSdk;
import com.huawei.hwmconf.presentation.error.ErrorMessageFactory;
import com.huawei.hwmfoundation.callback.HwmCallback;
import com.huawei.hwmfoundation.callback.HwmCancelableCallBack;
import com.huawei.hwmsdk.enums.SDKERR;
import com.zalvodex.guorentong.myapplication.BaseActivity;
import com.zalvodex.guorentong.myapplication.MainActivity;
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity;

import app.util.LogUtils;
import app.util.StringUtils;

import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

//会议加入回调类
public final class JoinConfCallback implements HwmCancelableCallBack<Void> {

    /**
     * The fields keep the original joinConf2 arguments so a leave-and-rejoin can repeat the exact
     * same call.
     */
    private final Activity activity;
    private final HwMeetingUtils hwMeetingUtils;

    private final String confId;

    private final String password;
    private final String name;

    public JoinConfCallback(Activity activity, HwMeetingUtils hwMeetingUtils,String confId, String password, String name) {
        this.activity = activity;
        this.hwMeetingUtils = hwMeetingUtils;
        this.confId = confId;
        this.password = password;
        this.name = name;
    }

    /**
     * A successful join shows a toast before closing the indicator.
     */
    @Override
    public void onSuccess(@Nullable Void v) {
        LogUtils.e("HwMeetingUtils", "加入会议成功");
        StringUtils.showToast(activity,"加入会议成功");
        if (activity instanceof CommonBaseActivity) {
            ((CommonBaseActivity) activity).dismissProgress();
        } else if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).dismissLoading();
        } else if (activity instanceof MainActivity) {
            ((MainActivity) activity).dismissLoading();
        }
    }

    /**
     * A cancelled join only closes the indicator; no toast is shown.
     */
    @Override
    public void onCancel() {
        LogUtils.e("HwMeetingUtils", "加入会议取消");
        if (activity instanceof CommonBaseActivity) {
            ((CommonBaseActivity) activity).dismissProgress();
        } else if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).dismissLoading();
        } else if (activity instanceof MainActivity) {
            ((MainActivity) activity).dismissLoading();
        }
    }

    @Override
    public void onFailed(int retCode, @NotNull String desc) {
        // The text comes from the SDK's error table for retCode. TextUtils.isEmpty is true for
        // both null and "", and either case falls back to the fixed generic text.
        String message = ErrorMessageFactory.create(retCode);
        if (TextUtils.isEmpty(message)) {
            message = "加入会议失败";
        }
        if (activity instanceof CommonBaseActivity) {
            ((CommonBaseActivity) activity).dismissProgress();
        } else if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).dismissLoading();
        } else if (activity instanceof MainActivity) {
            ((MainActivity) activity).dismissLoading();
        }

        // The indicator is already closed at this point. joinConf2 shows it again if the leave
        // succeeds, and a failed leave leaves it hidden.
        if (retCode == SDKERR.SDK_CONF_EXIST.getValue()) {
            //已在会议中：先离开当前会议，成功后重新加入
            HWMSdk.getOpenApi(activity.getApplication()).leaveConf(new LeaveConfCallback(hwMeetingUtils,activity,confId,password,name));
        }else {
            // The same prefixed text is logged and shown as a toast.
            LogUtils.e("HwMeetingUtils", "加入会议失败: "+message);
            StringUtils.showToast(activity, "加入会议失败: "+message);
        }

    }

    /**
     * A static nested class holding its own copy of the join arguments, so it needs no reference
     * to the outer callback.
     */
    private static final class LeaveConfCallback implements HwmCallback<Integer>{
        private final HwMeetingUtils hwMeetingUtils;
        private final Activity activity;
        private final String confId;

        private final String password;
        private final String name;

        public LeaveConfCallback(HwMeetingUtils hwMeetingUtils,Activity activity,String confId, String password, String name) {
            this.hwMeetingUtils = hwMeetingUtils;
            this.activity = activity;
            this.confId = confId;
            this.password = password;
            this.name = name;
        }

        @Override
        public void onSuccess(@Nullable Integer unused) {
            // The retry passes the original name, so joinConf2 runs its nickname fallback again.
            hwMeetingUtils.joinConf2(activity,confId,password,name);
        }

        @Override
        public void onFailed(int retCode, @Nullable String desc) {
            // desc is added only when it is non-null and not blank. Example: code 5 gives
            // "离开会议失败： 5", or "离开会议失败： 5:busy" when desc is "busy".
            boolean descBlank = true;
            if (desc != null && !StringsKt.isBlank(desc)) {
                descBlank = false;
            }
            if (descBlank) {
                final StringBuilder builder = new StringBuilder();
                builder.append("离开会议失败： ");
                builder.append(retCode);
                app.util.StringUtils.showToast(activity, builder.toString());
                return;
            }
            final StringBuilder message = new StringBuilder();
            message.append("离开会议失败： ");
            message.append(retCode);
            message.append(":");
            message.append(desc);
            app.util.StringUtils.showToast(activity, message.toString());
        }
    }
}
