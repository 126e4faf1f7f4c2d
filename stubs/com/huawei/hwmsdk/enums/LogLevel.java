// Stand-in for the Huawei Cloud Meeting SDK (com.huawei.hwmsdk.enums.LogLevel): the native log level.
package com.huawei.hwmsdk.enums;

public enum LogLevel {
    LOG_ERROR, LOG_WARN, LOG_INFO, LOG_DEBUG
}
