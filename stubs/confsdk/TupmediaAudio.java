package confsdk;

import android.content.Context;

/**
 * Stand-in for the audio media engine of the Huawei meeting SDK's native layer (no registry serves it):
 * keeps the Android objects and device model it is given; there is no native engine here.
 */
public final class TupmediaAudio {
    private static final TupmediaAudio INSTANCE = new TupmediaAudio();
    private Context context;
    private String deviceModel;

    /** The engine's single instance (the SDK's own name for it). */
    public static TupmediaAudio a() {
        return INSTANCE;
    }

    public void SetAndroidObjectsAndDeviceModel(Context context, String deviceModel) {
        this.context = context;
        this.deviceModel = deviceModel;
    }
}
