// Stand-in for the Huawei Cloud Meeting SDK (com.huawei.hwmconf.presentation.dependency.INotificationChannelStrategy): the notification channel of the meeting.
package com.huawei.hwmconf.presentation.dependency;

public interface INotificationChannelStrategy {
    String buildChannelName();

    String buildChannelId();
}
