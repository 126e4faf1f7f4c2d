// Stand-in for the Huawei Cloud Meeting SDK (com.huawei.cloudlink.openapi.dependency.kickout.KickOutDefaultHandle): the default handling of being signed out by another device.
package com.huawei.cloudlink.openapi.dependency.kickout;

public class KickOutDefaultHandle implements IKickOutHandle {
}
