// Stand-in for the Huawei Cloud Meeting SDK (com.huawei.cloudlink.applicationdi.ConfSdkStartupTask): the conference module's start-up step; nothing to start without the native engine.
package com.huawei.cloudlink.applicationdi;

public class ConfSdkStartupTask {
    public void execute() {
    }
}
