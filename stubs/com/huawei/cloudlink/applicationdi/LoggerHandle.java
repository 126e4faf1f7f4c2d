// Stand-in for the Huawei Cloud Meeting SDK (com.huawei.cloudlink.applicationdi.LoggerHandle): the SDK's log folder (files/log under the app's files folder).
package com.huawei.cloudlink.applicationdi;

import android.app.Application;
import com.huawei.hwmfoundation.depency.ILoggerHandle;

public class LoggerHandle implements ILoggerHandle {
    private final String logPath;

    public LoggerHandle(Application application) {
        logPath = application.getFilesDir().getAbsolutePath() + "/log";
    }

    @Override
    public String getLogPath() {
        return logPath;
    }
}
