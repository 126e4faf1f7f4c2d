// The app's own player classes (cn.jzvd.custom, missing from the first commit), written on the served jiaozivideoplayer core: the player's settings; storeNetStatus keeps whether videos may play on mobile data without asking.
package cn.jzvd.custom;

import android.content.Context;

public class SPUtils {
    private static final String FILE = "jz_player_settings";
    private static final String KEY_MOBILE_DATA = "play_on_mobile_data";
    private static final SPUtils INSTANCE = new SPUtils();

    public static SPUtils getInstance() {
        return INSTANCE;
    }

    public void storeNetStatus(Context context, boolean allowMobileData) {
        context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit().putBoolean(KEY_MOBILE_DATA, allowMobileData).apply();
    }

    boolean getNetStatus(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE).getBoolean(KEY_MOBILE_DATA, false);
    }
}
