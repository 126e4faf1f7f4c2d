// Stand-in for the Huawei Cloud Meeting SDK (com.huawei.cloudlink.applicationdi.PrivateConfMgrNotifyHandle): a notify handle registered with the meeting engine; the stand-in engine sends no notifications.
package com.huawei.cloudlink.applicationdi;

public class PrivateConfMgrNotifyHandle {
}
