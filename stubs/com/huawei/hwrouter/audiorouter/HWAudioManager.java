// Stand-in for the Huawei Cloud Meeting SDK (com.huawei.hwrouter.audiorouter.HWAudioManager): the meeting's audio routing.
package com.huawei.hwrouter.audiorouter;

public class HWAudioManager {
    private static final HWAudioManager INSTANCE = new HWAudioManager();

    public static HWAudioManager getInstance() {
        return INSTANCE;
    }


    private boolean inCall;

    public void setInCall(boolean inCall) {
        this.inCall = inCall;
    }
}
