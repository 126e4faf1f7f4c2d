// Stand-in for the Huawei Cloud Meeting SDK (com.huawei.cloudlink.openapi.dependency.ISiteTypeStrategy): which site the SDK signs in to.
package com.huawei.cloudlink.openapi.dependency;

public interface ISiteTypeStrategy {
    int getSiteType();
}
