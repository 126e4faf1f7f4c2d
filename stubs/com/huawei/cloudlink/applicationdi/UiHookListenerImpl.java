// Stand-in for the Huawei Cloud Meeting SDK (com.huawei.cloudlink.applicationdi.UiHookListenerImpl): reports UI events to the usage-tracking handle; the stand-in reports nothing.
package com.huawei.cloudlink.applicationdi;

import com.huawei.hwmfoundation.depency.IUTHandle;

public class UiHookListenerImpl {
    public UiHookListenerImpl(IUTHandle utHandle) {
    }
}
