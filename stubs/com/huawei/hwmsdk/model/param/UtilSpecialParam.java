// Stand-in for the Huawei Cloud Meeting SDK (com.huawei.hwmsdk.model.param.UtilSpecialParam): one usage-tracking record.
package com.huawei.hwmsdk.model.param;

public class UtilSpecialParam {
    private int eventId;
    private String arg1;
    private String arg2;
    private String arg3;
    private String args;

    public void setEventId(int eventId) {
        this.eventId = eventId;
    }

    public void setArg1(String arg1) {
        this.arg1 = arg1;
    }

    public void setArg2(String arg2) {
        this.arg2 = arg2;
    }

    public void setArg3(String arg3) {
        this.arg3 = arg3;
    }

    public void setArgs(String args) {
        this.args = args;
    }
}
