package app.util;

import android.app.Activity;
import android.content.Context;

import com.zalvodex.guorentong.myapplication.bean.User;

/** The application context and the activity in front, kept by the base screens. */
public final class AppUtils {
    public static Context context;
    public static Activity currentActivity;

    private AppUtils() {
    }

    /** Signs the user out on this device: the stored profile and token are dropped. */
    public static void clearUserInfo() {
        Context c = context != null ? context : currentActivity;
        if (c != null) User.getInstance().signOutPerson(c, -1);
    }
}
