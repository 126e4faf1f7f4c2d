// Stand-in for the Huawei Cloud Meeting SDK (com.huawei.hwmconf.sdk.util.ConfMsgHandler): the meeting module's main-thread handler.
package com.huawei.hwmconf.sdk.util;

import android.os.Handler;
import android.os.Looper;

public class ConfMsgHandler {
    private static final ConfMsgHandler INSTANCE = new ConfMsgHandler();

    public static ConfMsgHandler getInstance() {
        return INSTANCE;
    }


    private final Handler globalHandler = new Handler(Looper.getMainLooper());

    public Handler getGlobalHandler() {
        return globalHandler;
    }
}
