// Stand-in for the Huawei Cloud Meeting SDK (com.huawei.cloudlink.applicationdi.FoundationDependencyHandle): the platform dependencies handed to Foundation.
package com.huawei.cloudlink.applicationdi;

public class FoundationDependencyHandle {
}
