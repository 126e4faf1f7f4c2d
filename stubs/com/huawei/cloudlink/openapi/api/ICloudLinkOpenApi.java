// Stand-in for the Huawei Cloud Meeting SDK (com.huawei.cloudlink.openapi.api.ICloudLinkOpenApi): the meeting API the app calls.
package com.huawei.cloudlink.openapi.api;

import com.huawei.cloudlink.openapi.api.param.PasswordJoinConfParam;
import com.huawei.hwmbiz.eventbus.LoginResult;
import com.huawei.hwmbiz.login.api.AppIdAuthParam;
import com.huawei.hwmfoundation.callback.HwmCallback;
import com.huawei.hwmfoundation.callback.HwmCancelableCallBack;

public interface ICloudLinkOpenApi {
    void joinConf(PasswordJoinConfParam param, HwmCancelableCallBack<Void> callback);

    void loginByAppId(AppIdAuthParam param, HwmCallback<LoginResult> callback);

    void leaveConf(HwmCallback<Integer> callback);
}
