// Stand-in for JiGuang JShare (cn.jiguang.share.android.api.AbsPlatform): the application context given to init.
package cn.jiguang.share.android.api;

import android.content.Context;

public abstract class AbsPlatform {
    static Context applicationContext;

    public static Context getApplicationContext() {
        return applicationContext;
    }
}
