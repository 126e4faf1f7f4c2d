// Stand-in for the Huawei Cloud Meeting SDK (com.huawei.hwmsdk.enums.SDKERR): the SDK's error codes.
package com.huawei.hwmsdk.enums;

public enum SDKERR {
    UISDK_COMMON_ERROR(50000001, "操作失败"),
    UISDK_REPEATED_LOGIN_ERROR(50000002, "重复登录"),
    SDK_CALL_AA_USERLOGINED_ERROR(90000001, "用户已登录"),
    SDK_CONF_EXIST(90000101, "已在会议中"),
    SDK_CONF_NOT_EXIST(90000102, "当前不在会议中"),
    SDK_NETWORK_ERROR(90000201, "网络异常，无法连接会议服务器");

    private final int value;
    private final String description;

    SDKERR(int value, String description) {
        this.value = value;
        this.description = description;
    }

    public int getValue() {
        return value;
    }

    public String getDescription() {
        return description;
    }
}
