// Stand-in for the Huawei Cloud Meeting SDK (com.huawei.hwmbiz.HWMBizSdk): the business layer's start; it keeps the config.
package com.huawei.hwmbiz;

import android.app.Application;
import com.huawei.hwmbiz.impl.BizOpenApiImpl;

public class HWMBizSdk {
    private static BizSdkConfig config;

    public static void init(Application application, BizSdkConfig bizSdkConfig, BizOpenApiImpl openApi) {
        config = bizSdkConfig;
    }
}
