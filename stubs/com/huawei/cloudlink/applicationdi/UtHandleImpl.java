// Stand-in for the Huawei Cloud Meeting SDK (com.huawei.cloudlink.applicationdi.UtHandleImpl): the usage-tracking handle; it keeps the app and tenant ids and sends nothing.
package com.huawei.cloudlink.applicationdi;

import android.app.Application;
import com.huawei.hwmfoundation.depency.IUTHandle;

public class UtHandleImpl implements IUTHandle {
    private static UtHandleImpl instance;
    private String appId;
    private String tenantId;

    public static synchronized UtHandleImpl getInstance(Application application) {
        if (instance == null) {
            instance = new UtHandleImpl();
        }
        return instance;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    @Override
    public void addUTActionCounter(String eventId, String arg1, String arg2) {
    }
}
