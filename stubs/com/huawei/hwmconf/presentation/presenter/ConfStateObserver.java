// Stand-in for the Huawei Cloud Meeting SDK (com.huawei.hwmconf.presentation.presenter.ConfStateObserver): an observer of the meeting engine; the stand-in engine sends no events.
package com.huawei.hwmconf.presentation.presenter;

public class ConfStateObserver {
    private static final ConfStateObserver INSTANCE = new ConfStateObserver();

    public static ConfStateObserver getInstance() {
        return INSTANCE;
    }
}
