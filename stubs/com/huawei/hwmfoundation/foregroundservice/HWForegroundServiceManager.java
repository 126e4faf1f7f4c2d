// Stand-in for the Huawei Cloud Meeting SDK (com.huawei.hwmfoundation.foregroundservice.HWForegroundServiceManager): starts and stops the meeting foreground service.
package com.huawei.hwmfoundation.foregroundservice;

public class HWForegroundServiceManager {
    private static final HWForegroundServiceManager INSTANCE = new HWForegroundServiceManager();

    public static HWForegroundServiceManager getInstance() {
        return INSTANCE;
    }
}
