// Stand-in for the Huawei Cloud Meeting SDK (com.huawei.cloudlink.tup.TupHelper): starts the media engine; there is none here.
package com.huawei.cloudlink.tup;

import android.app.Application;

public class TupHelper {
    private static final TupHelper INSTANCE = new TupHelper();

    public static TupHelper getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
    }
}
