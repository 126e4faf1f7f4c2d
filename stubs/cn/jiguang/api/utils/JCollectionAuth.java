// Stand-in for JiGuang JCore (cn.jiguang.api.utils.JCollectionAuth): accepts the user's data-collection consent.
package cn.jiguang.api.utils;

import android.content.Context;

public class JCollectionAuth {
    public static void setAuth(Context context, boolean isAuth) {
    }
}
