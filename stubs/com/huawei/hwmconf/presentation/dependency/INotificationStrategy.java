// Stand-in for the Huawei Cloud Meeting SDK (com.huawei.hwmconf.presentation.dependency.INotificationStrategy): the look of the meeting notification.
package com.huawei.hwmconf.presentation.dependency;

public interface INotificationStrategy {
    int resSmallIcon();
}
