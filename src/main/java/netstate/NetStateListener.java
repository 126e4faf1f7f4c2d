package netstate;

import com.zalvodex.guorentong.myapplication.util.net.NetStateManager;

/**
 * Told by {@link NetStateManager} whenever the device's connection changes.
 */
public interface NetStateListener {
    void onNetStateChanged(NetStateManager.NetState netState);
}
