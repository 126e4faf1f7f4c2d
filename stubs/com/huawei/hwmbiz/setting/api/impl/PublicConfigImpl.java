// Stand-in for the Huawei Cloud Meeting SDK (com.huawei.hwmbiz.setting.api.impl.PublicConfigImpl): the public settings; it keeps the assets version.
package com.huawei.hwmbiz.setting.api.impl;

import android.app.Application;

public class PublicConfigImpl {
    private static PublicConfigImpl instance;
    private int assetsVersion;

    public static synchronized PublicConfigImpl getInstance(Application application) {
        if (instance == null) {
            instance = new PublicConfigImpl();
        }
        return instance;
    }

    public void setAssetsVersion(int version) {
        assetsVersion = version;
    }
}
