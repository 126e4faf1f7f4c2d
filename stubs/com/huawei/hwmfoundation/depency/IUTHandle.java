// Stand-in for the Huawei Cloud Meeting SDK (com.huawei.hwmfoundation.depency.IUTHandle): usage tracking.
package com.huawei.hwmfoundation.depency;

public interface IUTHandle {
    void addUTActionCounter(String eventId, String arg1, String arg2);
}
