// Stand-in for the Huawei Cloud Meeting SDK (com.huawei.hwmconf.sdk.util.Utils): the application the meeting module runs in.
package com.huawei.hwmconf.sdk.util;

import android.app.Application;
import android.content.Context;

public class Utils {
    private static Application application;

    public static void setApplication(Application app) {
        application = app;
    }

    public static Application getApp() {
        return application;
    }

    public static Context getResContext() {
        return application;
    }
}
