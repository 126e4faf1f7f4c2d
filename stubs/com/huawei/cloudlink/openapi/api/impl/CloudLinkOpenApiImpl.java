// Stand-in for the Huawei Cloud Meeting SDK (com.huawei.cloudlink.openapi.api.impl.CloudLinkOpenApiImpl): the meeting API.
// There is no meeting cloud here; the stand-in keeps what it would: an app-ID sign-in is accepted while its authorization
// is signed and not expired (expireTime in seconds), else refused (SDKERR.SDK_LOGIN_AUTH_FAILED); signing in again as the
// same user is refused as repeated (UISDK_REPEATED_LOGIN_ERROR). Joining while in a meeting fails with SDK_CONF_EXIST;
// leaving fails when no meeting is joined (SDK_CONF_NOT_EXIST). The meeting joined is kept (getJoined). Each answer
// reaches the callback on the main thread.
package com.huawei.cloudlink.openapi.api.impl;

import android.app.Application;
import com.huawei.cloudlink.openapi.api.ICloudLinkOpenApi;
import com.huawei.cloudlink.openapi.api.param.PasswordJoinConfParam;
import com.huawei.hwmbiz.eventbus.LoginResult;
import com.huawei.hwmbiz.login.api.AppIdAuthParam;
import com.huawei.hwmfoundation.HwmContext;
import com.huawei.hwmfoundation.callback.HwmCallback;
import com.huawei.hwmfoundation.callback.HwmCancelableCallBack;
import com.huawei.hwmsdk.enums.SDKERR;

public class CloudLinkOpenApiImpl implements ICloudLinkOpenApi {
    private String user;
    private PasswordJoinConfParam joined;

    public CloudLinkOpenApiImpl(Application application) {
    }

    /** The meeting this device is in, null when none. */
    public PasswordJoinConfParam getJoined() {
        return joined;
    }

    @Override
    public void joinConf(PasswordJoinConfParam param, HwmCancelableCallBack<Void> callback) {
        if (joined != null) {
            fail(callback, SDKERR.SDK_CONF_EXIST);
            return;
        }
        joined = param;
        HwmContext.getInstance().runOnMainThread(() -> callback.onSuccess(null));
    }

    @Override
    public void loginByAppId(AppIdAuthParam param, HwmCallback<LoginResult> callback) {
        if (param.getSignature() == null || param.getSignature().isEmpty()
                || param.getExpireTime() <= System.currentTimeMillis() / 1000) {
            fail(callback, SDKERR.SDK_LOGIN_AUTH_FAILED);
        } else if (param.getThirdUserId() != null && param.getThirdUserId().equals(user)) {
            fail(callback, SDKERR.UISDK_REPEATED_LOGIN_ERROR);
        } else {
            user = param.getThirdUserId();
            HwmContext.getInstance().runOnMainThread(() -> callback.onSuccess(new LoginResult(user, "uuid-" + user)));
        }
    }

    @Override
    public void leaveConf(HwmCallback<Integer> callback) {
        if (joined == null) {
            fail(callback, SDKERR.SDK_CONF_NOT_EXIST);
            return;
        }
        joined = null;
        HwmContext.getInstance().runOnMainThread(() -> callback.onSuccess(0));
    }

    private static void fail(HwmCallback<?> callback, SDKERR error) {
        if (callback != null) {
            HwmContext.getInstance().runOnMainThread(() -> callback.onFailed(error.getValue(), error.getDescription()));
        }
    }
}
