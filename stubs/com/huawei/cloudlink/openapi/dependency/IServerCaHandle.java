// Stand-in for the Huawei Cloud Meeting SDK (com.huawei.cloudlink.openapi.dependency.IServerCaHandle): where the server CA certificate lies.
package com.huawei.cloudlink.openapi.dependency;

public interface IServerCaHandle {
    String getCaPath();
}
