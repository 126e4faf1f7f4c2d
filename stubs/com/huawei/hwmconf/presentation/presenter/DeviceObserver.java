// Stand-in for the Huawei Cloud Meeting SDK (com.huawei.hwmconf.presentation.presenter.DeviceObserver): an observer of the meeting engine; the stand-in engine sends no events.
package com.huawei.hwmconf.presentation.presenter;

public class DeviceObserver {
    private static final DeviceObserver INSTANCE = new DeviceObserver();

    public static DeviceObserver getInstance() {
        return INSTANCE;
    }
}
