// Stand-in for the Huawei Cloud Meeting SDK (com.huawei.hwmconf.presentation.presenter.ConfShareObserver): an observer of the meeting engine; the stand-in engine sends no events.
package com.huawei.hwmconf.presentation.presenter;

public class ConfShareObserver {
    private static final ConfShareObserver INSTANCE = new ConfShareObserver();

    public static ConfShareObserver getInstance() {
        return INSTANCE;
    }
}
