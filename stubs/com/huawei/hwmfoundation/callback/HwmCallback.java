// Stand-in for the Huawei Cloud Meeting SDK (com.huawei.hwmfoundation.callback.HwmCallback): the result of an SDK call.
package com.huawei.hwmfoundation.callback;

public interface HwmCallback<T> {
    void onSuccess(T result);

    void onFailed(int retCode, String desc);
}
