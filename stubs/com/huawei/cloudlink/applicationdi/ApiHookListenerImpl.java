// Stand-in for the Huawei Cloud Meeting SDK (com.huawei.cloudlink.applicationdi.ApiHookListenerImpl): reports API calls to the usage-tracking handle; the stand-in reports nothing.
package com.huawei.cloudlink.applicationdi;

import com.huawei.hwmfoundation.depency.IUTHandle;

public class ApiHookListenerImpl {
    public ApiHookListenerImpl(IUTHandle utHandle) {
    }
}
