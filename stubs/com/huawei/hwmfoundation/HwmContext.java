// Stand-in for the Huawei Cloud Meeting SDK (com.huawei.hwmfoundation.HwmContext): runs work on the main thread.
package com.huawei.hwmfoundation;

import android.os.Handler;
import android.os.Looper;

public class HwmContext {
    private static final HwmContext INSTANCE = new HwmContext();

    public static HwmContext getInstance() {
        return INSTANCE;
    }


    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public void runOnMainThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }
}
