package app.util;

import android.app.Activity;
import android.content.Context;

/** The application context and the activity in front, kept by the base screens. */
public final class AppUtils {
    public static Context context;
    public static Activity currentActivity;

    private AppUtils() {
    }
}
