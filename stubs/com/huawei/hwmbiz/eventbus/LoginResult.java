// Stand-in for the Huawei Cloud Meeting SDK (com.huawei.hwmbiz.eventbus.LoginResult): the result of a sign-in.
package com.huawei.hwmbiz.eventbus;

public class LoginResult {
    private final String account;
    private final String userUuid;

    public LoginResult(String account, String userUuid) {
        this.account = account;
        this.userUuid = userUuid;
    }

    public String getAccount() {
        return account;
    }

    public String getUserUuid() {
        return userUuid;
    }
}
