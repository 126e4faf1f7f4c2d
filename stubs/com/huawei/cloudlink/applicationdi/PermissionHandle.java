// Stand-in for the Huawei Cloud Meeting SDK (com.huawei.cloudlink.applicationdi.PermissionHandle): the permission handler handed to Foundation.
package com.huawei.cloudlink.applicationdi;

public class PermissionHandle {
}
