// Stand-in for the Huawei Cloud Meeting SDK (com.huawei.cloudlink.openapi.dependency.ICloseCameraStrategy): whether to close the camera when joining.
package com.huawei.cloudlink.openapi.dependency;

public interface ICloseCameraStrategy {
    boolean isCloseCamera();
}
