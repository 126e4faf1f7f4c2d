// Stand-in for the Huawei Cloud Meeting SDK (com.huawei.hwmbiz.BizSdkConfig): the business layer's settings (accepted, not used: there is no server).
package com.huawei.hwmbiz;

public class BizSdkConfig {
    public BizSdkConfig setNeedScreenShare(boolean value) {
        return this;
    }

    public BizSdkConfig setNeedFeedback(boolean value) {
        return this;
    }

    public BizSdkConfig setNeedConfChat(boolean value) {
        return this;
    }

    public BizSdkConfig setUiHookListener(Object value) {
        return this;
    }

    public BizSdkConfig setApiHookListener(Object value) {
        return this;
    }

    public BizSdkConfig setPushApi(Object value) {
        return this;
    }

    public BizSdkConfig setBizNotificationHandler(Object value) {
        return this;
    }

    public BizSdkConfig setReloginWhileLaunchInConfMain(boolean value) {
        return this;
    }

    public BizSdkConfig setInMeetingChatStrategy(Object value) {
        return this;
    }

    public BizSdkConfig setPushExternalFrameStrategy(Object value) {
        return this;
    }

    public BizSdkConfig setUiSDKVersion(String value) {
        return this;
    }

    public BizSdkConfig setResourceDynamicDownload(boolean value) {
        return this;
    }

    public BizSdkConfig setConfLinkHandle(Object value) {
        return this;
    }

    public BizSdkConfig setClmNotifyHandler(Object value) {
        return this;
    }

    public BizSdkConfig setUiConfigChangeHandler(Object value) {
        return this;
    }
}
