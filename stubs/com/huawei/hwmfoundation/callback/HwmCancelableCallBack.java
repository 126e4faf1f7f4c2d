// Stand-in for the Huawei Cloud Meeting SDK (com.huawei.hwmfoundation.callback.HwmCancelableCallBack): the result of an SDK call that the user can cancel.
package com.huawei.hwmfoundation.callback;

public interface HwmCancelableCallBack<T> extends HwmCallback<T> {
    void onCancel();
}
