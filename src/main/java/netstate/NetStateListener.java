package netstate;

import com.zalvodex.guorentong.myapplication.util.net.NetStateManager;

/** Told when the device's connection changes. */
public interface NetStateListener {
    void onNetStateChanged(NetStateManager.NetState netState);
}
