// Stand-in for the Huawei Cloud Meeting SDK (com.huawei.hwmsdk.common.SdkCallback): the result of a native SDK call.
package com.huawei.hwmsdk.common;

import com.huawei.hwmsdk.enums.SDKERR;

public interface SdkCallback<T> {
    void onSuccess(T result);

    void onFailed(SDKERR error);
}
