// Stand-in for the Huawei Cloud Meeting SDK (com.huawei.cloudlink.applicationdi.ThreadpoolHandle): runs the SDK's background work, each task on a new thread.
package com.huawei.cloudlink.applicationdi;

public class ThreadpoolHandle {
    public void start(Runnable runnable) {
        new Thread(runnable, "hwm-worker").start();
    }
}
