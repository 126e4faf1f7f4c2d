package com.zalvodex.guorentong.myapplication;

/**
 * The build constants the Android build generates for this app: its application id and the
 * product flavor it was built for (the brand "bbmg", whose R package the code also names).
 */
public final class BuildConfig {
    public static final String APPLICATION_ID = "com.zalvodex.guorentong.myapplication";
    public static final String FLAVOR = "bbmg";

    private BuildConfig() {
    }
}
