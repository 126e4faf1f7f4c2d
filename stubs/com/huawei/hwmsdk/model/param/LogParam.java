// Stand-in for the Huawei Cloud Meeting SDK (com.huawei.hwmsdk.model.param.LogParam): the native engine's log settings.
package com.huawei.hwmsdk.model.param;

import com.huawei.hwmsdk.enums.LogLevel;

public class LogParam {
    private int fileCount;
    private LogLevel level;
    private int logSize;
    private String path;

    public void setFileCount(int fileCount) {
        this.fileCount = fileCount;
    }

    public void setLevel(LogLevel level) {
        this.level = level;
    }

    public void setLogSize(int logSize) {
        this.logSize = logSize;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
