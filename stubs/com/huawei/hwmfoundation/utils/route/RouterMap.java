// Stand-in for the Huawei Cloud Meeting SDK (com.huawei.hwmfoundation.utils.route.RouterMap): the SDK's screen routes (none here).
package com.huawei.hwmfoundation.utils.route;

import android.app.Application;

public class RouterMap {
    private static final RouterMap INSTANCE = new RouterMap();

    public static RouterMap getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
    }
}
