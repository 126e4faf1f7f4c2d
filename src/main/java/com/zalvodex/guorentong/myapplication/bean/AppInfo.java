/*
 * A pair of version code and version name. versionCode is a primitive int, so it reads 0 until it
 * is set.
 */
package com.zalvodex.guorentong.myapplication.bean;

public class AppInfo {
    public int versionCode;
    public String versionName;

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }
}
