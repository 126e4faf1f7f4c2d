// Stand-in for the Huawei Cloud Meeting SDK (com.huawei.cloudlink.applicationdi.JavaLoggerHandler): the Java-side logger, writing to logcat.
package com.huawei.cloudlink.applicationdi;

import com.huawei.hwmfoundation.depency.IJavaLoggerHandler;

public class JavaLoggerHandler implements IJavaLoggerHandler {
    private final String logPath;

    public JavaLoggerHandler(String logPath) {
        this.logPath = logPath;
    }
}
