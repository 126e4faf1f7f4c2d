package confsdk;

import android.content.Context;

/**
 * Stand-in for the video media engine of the Huawei meeting SDK's native layer (no registry serves it):
 * keeps the Android objects it is given; there is no native engine here.
 */
public final class Tupmedia {
    private static final Tupmedia INSTANCE = new Tupmedia();
    private Context context;

    /** The engine's single instance (the SDK's own name for it). */
    public static Tupmedia a() {
        return INSTANCE;
    }

    public void SetAndroidObjectsForVideo(Context context) {
        this.context = context;
    }
}
