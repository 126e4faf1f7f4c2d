package app.util;

import android.content.Context;

/** Turns dimension resources into the dp and sp values that builders taking plain numbers expect. */
public final class StatusBarUtils {
    private StatusBarUtils() {
    }

    /** The dimension resource in dp, rounded. */
    public static int px2dpFromResource(Context context, int dimenRes) {
        float px = context.getResources().getDimension(dimenRes);
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** The dimension resource in sp, rounded. */
    public static int px2spFromResource(Context context, int dimenRes) {
        float px = context.getResources().getDimension(dimenRes);
        return (int) (px / context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }
}
