// Stand-in for the Huawei Cloud Meeting SDK (com.huawei.cloudlink.openapi.api.param.PasswordJoinConfParam): what joining a meeting by id and password takes.
package com.huawei.cloudlink.openapi.api.param;

public class PasswordJoinConfParam {
    private String confId;
    private String nickname;
    private boolean cameraOn;
    private boolean micOn;
    private String password;

    public PasswordJoinConfParam setConfId(String confId) {
        this.confId = confId;
        return this;
    }

    public PasswordJoinConfParam setNickname(String nickname) {
        this.nickname = nickname;
        return this;
    }

    public PasswordJoinConfParam setCameraOn(boolean cameraOn) {
        this.cameraOn = cameraOn;
        return this;
    }

    public PasswordJoinConfParam setMicOn(boolean micOn) {
        this.micOn = micOn;
        return this;
    }

    public PasswordJoinConfParam setPassword(String password) {
        this.password = password;
        return this;
    }
}
