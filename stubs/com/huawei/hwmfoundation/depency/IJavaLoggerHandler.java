// Stand-in for the Huawei Cloud Meeting SDK (com.huawei.hwmfoundation.depency.IJavaLoggerHandler): the Java-side logger.
package com.huawei.hwmfoundation.depency;

public interface IJavaLoggerHandler {
}
