// Stand-in for the Huawei Cloud Meeting SDK (com.huawei.cloudlink.tup.TupConfig): the media engine's switches.
package com.huawei.cloudlink.tup;

import com.huawei.cloudlink.openapi.dependency.ScreenShareNotificationHandler;

public class TupConfig {
    private static boolean needScreenShare;
    private static boolean needConfChat;
    private static boolean enableExternalCapture;
    private static ScreenShareNotificationHandler screenShareNotificationHandle;

    public static void setNeedScreenShare(boolean need) {
        needScreenShare = need;
    }

    public static void setNeedConfChat(boolean need) {
        needConfChat = need;
    }

    public static void setIsEnableExternalCapture(boolean enable) {
        enableExternalCapture = enable;
    }

    public static void setScreenShareNotificationHandle(ScreenShareNotificationHandler handle) {
        screenShareNotificationHandle = handle;
    }
}
