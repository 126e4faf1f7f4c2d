// Stand-in for the Huawei Cloud Meeting SDK (com.huawei.hwmcommonui.ui.popup.toast.ToastBuilder): the SDK's toast maker.
package com.huawei.hwmcommonui.ui.popup.toast;

public class ToastBuilder {
    private static final ToastBuilder INSTANCE = new ToastBuilder();

    public static ToastBuilder getInstance() {
        return INSTANCE;
    }
}
