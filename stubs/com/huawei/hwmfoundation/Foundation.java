// Stand-in for the Huawei Cloud Meeting SDK (com.huawei.hwmfoundation.Foundation): the base layer: logger, worker threads and usage tracking.
package com.huawei.hwmfoundation;

import com.huawei.cloudlink.applicationdi.FoundationDependencyHandle;
import com.huawei.cloudlink.applicationdi.PermissionHandle;
import com.huawei.cloudlink.applicationdi.ThreadpoolHandle;
import com.huawei.hwmfoundation.depency.IJavaLoggerHandler;
import com.huawei.hwmfoundation.depency.ILoggerHandle;
import com.huawei.hwmfoundation.depency.IUTHandle;
import com.huawei.hwmfoundation.foregroundservice.HWForegroundServiceManager;

public class Foundation {
    private static ILoggerHandle logger;
    private static ThreadpoolHandle threadHandle;
    private static IUTHandle utHandle;
    private static String appId;
    private static int logKeepDays;
    private static String version;
    private static String osName;

    public static void init(Object crashReportHandle, ILoggerHandle loggerHandle, ThreadpoolHandle threadpoolHandle,
            Object networkHandle, FoundationDependencyHandle dependencyHandle, PermissionHandle permissionHandle,
            IJavaLoggerHandler javaLoggerHandler, HWForegroundServiceManager foregroundServiceManager, IUTHandle ut) {
        logger = loggerHandle;
        threadHandle = threadpoolHandle;
        utHandle = ut;
    }

    public static void setAppid(String id) {
        appId = id;
    }

    public static void setLogKeepDays(int days) {
        logKeepDays = days;
    }

    public static void setVersion(String v) {
        version = v;
    }

    public static void setoSName(String name) {
        osName = name;
    }

    public static ILoggerHandle getLogger() {
        return logger;
    }

    public static ThreadpoolHandle getThreadHandle() {
        return threadHandle;
    }

    public static IUTHandle getUTHandle() {
        return utHandle;
    }
}
