// Stand-in for the Huawei Cloud Meeting SDK (com.huawei.hwmconf.presentation.presenter.ConfCtrlObserver): an observer of the meeting engine; the stand-in engine sends no events.
package com.huawei.hwmconf.presentation.presenter;

public class ConfCtrlObserver {
    private static final ConfCtrlObserver INSTANCE = new ConfCtrlObserver();

    public static ConfCtrlObserver getInstance() {
        return INSTANCE;
    }
}
