// Stand-in for the Huawei Cloud Meeting SDK (com.huawei.cloudlink.openapi.api.impl.CloudLinkOpenApiImpl): the meeting API. There is no meeting server here, so
// sign-in and joining fail with a network error (SDKERR.SDK_NETWORK_ERROR) and leaving fails because no meeting is
// joined (SDKERR.SDK_CONF_NOT_EXIST); each answer reaches the callback on the main thread.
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
    public CloudLinkOpenApiImpl(Application application) {
    }

    @Override
    public void joinConf(PasswordJoinConfParam param, HwmCancelableCallBack<Void> callback) {
        fail(callback, SDKERR.SDK_NETWORK_ERROR);
    }

    @Override
    public void loginByAppId(AppIdAuthParam param, HwmCallback<LoginResult> callback) {
        fail(callback, SDKERR.SDK_NETWORK_ERROR);
    }

    @Override
    public void leaveConf(HwmCallback<Integer> callback) {
        fail(callback, SDKERR.SDK_CONF_NOT_EXIST);
    }

    private static void fail(HwmCallback<?> callback, SDKERR error) {
        if (callback != null) {
            HwmContext.getInstance().runOnMainThread(() -> callback.onFailed(error.getValue(), error.getDescription()));
        }
    }
}
