// Stand-in for the Huawei Cloud Meeting SDK (com.huawei.cloudlink.openapi.dependency.ScreenShareNotificationHandler): the screen-share notification handler.
package com.huawei.cloudlink.openapi.dependency;

public class ScreenShareNotificationHandler {
}
