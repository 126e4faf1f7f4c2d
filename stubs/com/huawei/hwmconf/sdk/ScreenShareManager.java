// Stand-in for the Huawei Cloud Meeting SDK (com.huawei.hwmconf.sdk.ScreenShareManager): the screen projection of a shared screen.
package com.huawei.hwmconf.sdk;

public class ScreenShareManager {
    private static final ScreenShareManager INSTANCE = new ScreenShareManager();

    public static ScreenShareManager getInstance() {
        return INSTANCE;
    }

    public void releaseProjectionLocked() {
    }
}
