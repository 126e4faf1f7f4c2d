// Stand-in for the Gensee live UI module (com.live.genseelib.glivesdk.util.GenseeUtils): device helpers.
package com.live.genseelib.glivesdk.util;

import android.content.Context;

public class GenseeUtils {
    /** A pad is a device whose smallest screen width is at least 600dp. */
    public static boolean isPad(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }
}
