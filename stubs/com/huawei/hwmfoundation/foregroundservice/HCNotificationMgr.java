// Stand-in for the Huawei Cloud Meeting SDK (com.huawei.hwmfoundation.foregroundservice.HCNotificationMgr): the meeting notifications' channel.
package com.huawei.hwmfoundation.foregroundservice;

import android.app.Application;

public class HCNotificationMgr {
    public static void init(Application application, String channelName, String channelDescription, String channelId,
            String defaultChannelId) {
    }
}
