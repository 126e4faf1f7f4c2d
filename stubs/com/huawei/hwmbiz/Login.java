// Stand-in for the Huawei Cloud Meeting SDK (com.huawei.hwmbiz.Login): the sign-in settings.
package com.huawei.hwmbiz;

import android.app.Application;
import com.huawei.cloudlink.openapi.dependency.IServerCaHandle;

public class Login {
    private static Application application;
    private static IServerCaHandle serverCaHandle;
    private static int siteType;

    public static void setApplication(Application app) {
        application = app;
    }

    public static void setServerCaHandle(IServerCaHandle handle) {
        serverCaHandle = handle;
    }

    public static void setSiteType(int type) {
        siteType = type;
    }
}
