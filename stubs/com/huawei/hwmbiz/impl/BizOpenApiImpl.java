// Stand-in for the Huawei Cloud Meeting SDK (com.huawei.hwmbiz.impl.BizOpenApiImpl): the business layer's API object.
package com.huawei.hwmbiz.impl;

import android.app.Application;

public class BizOpenApiImpl {
    private static BizOpenApiImpl instance;

    public static synchronized BizOpenApiImpl getInstance(Application application) {
        if (instance == null) {
            instance = new BizOpenApiImpl();
        }
        return instance;
    }
}
