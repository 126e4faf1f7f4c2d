// Stand-in for the Huawei Cloud Meeting SDK (com.huawei.cloudlink.applicationdi.PrivateLoginNotifyHandle): a notify handle registered with the meeting engine; the stand-in engine sends no notifications.
package com.huawei.cloudlink.applicationdi;

import android.app.Application;

public class PrivateLoginNotifyHandle {
    public PrivateLoginNotifyHandle(Application application) {
    }
}
