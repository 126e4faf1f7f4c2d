// Stand-in for the Huawei Cloud Meeting SDK (com.huawei.hwmconf.presentation.presenter.ConfMgrObserver): an observer of the meeting engine; the stand-in engine sends no events.
package com.huawei.hwmconf.presentation.presenter;

public class ConfMgrObserver {
    private static final ConfMgrObserver INSTANCE = new ConfMgrObserver();

    public static ConfMgrObserver getInstance() {
        return INSTANCE;
    }
}
