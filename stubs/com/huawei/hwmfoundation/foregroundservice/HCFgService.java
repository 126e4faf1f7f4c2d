// Stand-in for the Huawei Cloud Meeting SDK (com.huawei.hwmfoundation.foregroundservice.HCFgService): the meeting foreground service's notification channel.
package com.huawei.hwmfoundation.foregroundservice;

import android.app.Application;

public class HCFgService {
    public static void init(Application application, String channelName, String channelDescription, String channelId,
            String defaultChannelId) {
    }
}
