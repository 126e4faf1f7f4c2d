/*
 * Brings up the native layer in two steps. loadNativeLibraries loads a fixed list of shared
 * libraries in the listed order. bindAndroidObjects hands the stored Context to the video side,
 * and the Context plus Build.MODEL to the audio side.
 */
package sdk.bootstrap;

import android.content.Context;
import android.os.Build;

import confsdk.Tupmedia;
import confsdk.TupmediaAudio;

public class NativeLoader {
    public Context context;

    public NativeLoader(Context context) {
        this.context = context;
    }

    /**
     * System.loadLibrary throws UnsatisfiedLinkError for a library it cannot load, so one failure
     * stops the method and every library listed after it stays unloaded.
     */
    public void loadNativeLibraries() {
        System.loadLibrary("securec");
        System.loadLibrary("ipsi_osal");
        System.loadLibrary("ipsi_crypto");
        System.loadLibrary("ipsi_pse");
        System.loadLibrary("tup_os_adapter");
        System.loadLibrary("tup_socket");
        System.loadLibrary("tup_commonlib");
        System.loadLibrary("tup_dns");
        System.loadLibrary("tup_logone");
        System.loadLibrary("tup_publiclib");
        System.loadLibrary("tup_msg");
        System.loadLibrary("tup_xml");
        System.loadLibrary("HME-Audio");
        System.loadLibrary("HME-Video");
        System.loadLibrary("websockets");
        System.loadLibrary("tup_call_audio");
        System.loadLibrary("tup_call_video");
        System.loadLibrary("tup_call_mediaservice");
        System.loadLibrary("tup_call_bfcp");
        System.loadLibrary("tup_call_sip");
        System.loadLibrary("KMC");
        System.loadLibrary("tup_call_service");
    }

    public void bindAndroidObjects() {
        Tupmedia.a().SetAndroidObjectsForVideo(this.context);
        TupmediaAudio.a().SetAndroidObjectsAndDeviceModel(this.context, Build.MODEL.toString());
    }
}
