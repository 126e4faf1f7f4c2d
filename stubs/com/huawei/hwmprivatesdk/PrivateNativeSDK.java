// Stand-in for the Huawei Cloud Meeting SDK (com.huawei.hwmprivatesdk.PrivateNativeSDK): the native engine's private part. There is none here:
// no call is ever connected, and ending one fails with SDKERR.SDK_CONF_NOT_EXIST.
package com.huawei.hwmprivatesdk;

import com.huawei.hwmsdk.common.SdkCallback;
import com.huawei.hwmsdk.enums.SDKERR;
import com.huawei.hwmsdk.model.param.LogParam;
import com.huawei.hwmsdk.model.param.UtilSpecialParam;

public class PrivateNativeSDK {
    private static final PrivateCallApi PRIVATE_CALL_API = new PrivateCallApi();
    private static final PrivateNotifyApi PRIVATE_NOTIFY_API = new PrivateNotifyApi();
    private static final PrivateUtilsApi PRIVATE_UTILS_API = new PrivateUtilsApi();

    public static void setLog(LogParam param) {
    }

    public static PrivateCallApi getPrivateCallApi() {
        return PRIVATE_CALL_API;
    }

    public static PrivateNotifyApi getPrivateConfStateApi() {
        return PRIVATE_NOTIFY_API;
    }

    public static PrivateNotifyApi getPrivateConfMgrApi() {
        return PRIVATE_NOTIFY_API;
    }

    public static PrivateNotifyApi getPrivateLoginApi() {
        return PRIVATE_NOTIFY_API;
    }

    public static PrivateUtilsApi getPrivateUtilsApi() {
        return PRIVATE_UTILS_API;
    }

    public static class PrivateCallApi {
        public boolean isCallConnected() {
            return false;
        }

        public void endCall(SdkCallback<Void> callback) {
            callback.onFailed(SDKERR.SDK_CONF_NOT_EXIST);
        }

        public void addPrivateCallNotifyCallback(Object callback) {
        }
    }

    public static class PrivateNotifyApi {
        public void addPrivateConfStateNotifyCallback(Object callback) {
        }

        public void addPrivateConfMgrNotifyCallback(Object callback) {
        }

        public void addPrivateLoginNotifyCallback(Object callback) {
        }
    }

    public static class PrivateUtilsApi {
        public void addUserTrack(UtilSpecialParam param) {
        }

        public void startEvent(String apiName) {
        }

        public void finishEvent(String apiName, UtilSpecialParam param) {
        }
    }
}
