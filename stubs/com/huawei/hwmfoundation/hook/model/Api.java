// Stand-in for the Huawei Cloud Meeting SDK (com.huawei.hwmfoundation.hook.model.Api): one reported API call.
package com.huawei.hwmfoundation.hook.model;

public class Api {
    private final String apiName;
    private final Object[] args;

    public Api(String apiName, Object[] args) {
        this.apiName = apiName;
        this.args = args;
    }

    public String getApiName() {
        return apiName;
    }
}
