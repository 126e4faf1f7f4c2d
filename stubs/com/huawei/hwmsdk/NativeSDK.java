// Stand-in for the Huawei Cloud Meeting SDK (com.huawei.hwmsdk.NativeSDK): the native meeting engine. There is none here: the stand-in
// engine is never in a meeting or sharing, and leaving fails with SDKERR.SDK_CONF_NOT_EXIST.
package com.huawei.hwmsdk;

import android.app.Application;
import com.huawei.hwmsdk.common.SdkCallback;
import com.huawei.hwmsdk.enums.IvrLanguage;
import com.huawei.hwmsdk.enums.SDKERR;
import com.huawei.hwmsdk.model.param.AppInfoParam;
import com.huawei.hwmsdk.model.result.SupportCapability;

public class NativeSDK {
    private static final ConfShareApi CONF_SHARE_API = new ConfShareApi();
    private static final ConfStateApi CONF_STATE_API = new ConfStateApi();
    private static final ConfMgrApi CONF_MGR_API = new ConfMgrApi();
    private static final ConfCtrlApi CONF_CTRL_API = new ConfCtrlApi();
    private static final LoginApi LOGIN_API = new LoginApi();

    public static void init(Application application, AppInfoParam param) {
    }

    public static ConfShareApi getConfShareApi() {
        return CONF_SHARE_API;
    }

    public static ConfStateApi getConfStateApi() {
        return CONF_STATE_API;
    }

    public static ConfMgrApi getConfMgrApi() {
        return CONF_MGR_API;
    }

    public static ConfCtrlApi getConfCtrlApi() {
        return CONF_CTRL_API;
    }

    public static LoginApi getLoginApi() {
        return LOGIN_API;
    }

    public static class SharingInfo {
        public boolean getIsSharing() {
            return false;
        }
    }

    public static class ConfShareApi {
        public SharingInfo getSharingInfo() {
            return new SharingInfo();
        }
    }

    public static class ConfStateApi {
        public boolean getConfIsConnected() {
            return false;
        }

        public void addConfStateNotifyCallback(Object callback) {
        }
    }

    public static class ConfMgrApi {
        private IvrLanguage ivrLanguage;
        private SupportCapability clientCapability;

        public boolean isInConf() {
            return false;
        }

        public void addConfMgrNotifyCallback(Object callback) {
        }

        public void setIvrLanguage(IvrLanguage language) {
            ivrLanguage = language;
        }

        public void setClientCapability(SupportCapability capability) {
            clientCapability = capability;
        }
    }

    public static class ConfCtrlApi {
        public void leaveConf(SdkCallback<Void> callback) {
            callback.onFailed(SDKERR.SDK_CONF_NOT_EXIST);
        }
    }

    public static class LoginApi {
        public void addLoginNotifyCallback(Object callback) {
        }
    }
}
