// Stand-in for the Huawei Cloud Meeting SDK (com.huawei.hwmlogger.HCLog): the SDK's logger, writing to logcat.
package com.huawei.hwmlogger;

import android.util.Log;

public class HCLog {
    public static void i(String tag, String message) {
        Log.i(tag, message);
    }

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }
}
