// Stand-in for the Huawei Cloud Meeting SDK (com.huawei.hwmconf.presentation.presenter.ShareObserver): an observer of the meeting engine; the stand-in engine sends no events.
package com.huawei.hwmconf.presentation.presenter;

public class ShareObserver {
    private static final ShareObserver INSTANCE = new ShareObserver();

    public static ShareObserver getInstance() {
        return INSTANCE;
    }
}
