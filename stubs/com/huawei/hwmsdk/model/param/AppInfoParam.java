// Stand-in for the Huawei Cloud Meeting SDK (com.huawei.hwmsdk.model.param.AppInfoParam): the folders and app id handed to the native engine.
package com.huawei.hwmsdk.model.param;

public class AppInfoParam {
    private String userDataFolderPath;
    private String logFolderPath;
    private String ringFolderPath;
    private String defaultAvatarFilePath;
    private String appId;

    public void setUserDataFolderPath(String path) {
        userDataFolderPath = path;
    }

    public void setLogFolderPath(String path) {
        logFolderPath = path;
    }

    public void setRingFolderPath(String path) {
        ringFolderPath = path;
    }

    public String getRingFolderPath() {
        return ringFolderPath;
    }

    public void setDefaultAvatarFilePath(String path) {
        defaultAvatarFilePath = path;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }
}
