// Stand-in for the Huawei Cloud Meeting SDK (com.huawei.hwmfoundation.depency.ILoggerHandle): the SDK's log folder.
package com.huawei.hwmfoundation.depency;

public interface ILoggerHandle {
    String getLogPath();
}
