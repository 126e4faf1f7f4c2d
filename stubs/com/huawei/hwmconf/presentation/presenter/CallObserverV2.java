// Stand-in for the Huawei Cloud Meeting SDK (com.huawei.hwmconf.presentation.presenter.CallObserverV2): an observer of the meeting engine; the stand-in engine sends no events.
package com.huawei.hwmconf.presentation.presenter;

public class CallObserverV2 {
    private static final CallObserverV2 INSTANCE = new CallObserverV2();

    public static CallObserverV2 getInstance() {
        return INSTANCE;
    }
}
