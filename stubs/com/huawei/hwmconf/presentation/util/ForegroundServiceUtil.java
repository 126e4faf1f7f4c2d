// Stand-in for the Huawei Cloud Meeting SDK (com.huawei.hwmconf.presentation.util.ForegroundServiceUtil): stops the meeting foreground service (none runs here).
package com.huawei.hwmconf.presentation.util;

import android.content.Context;

public class ForegroundServiceUtil {
    public static void stopForegroundService(Context context, boolean stopSelf) {
    }
}
