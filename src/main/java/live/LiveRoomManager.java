package live;

import android.content.Context;

/** Holds what to do when the user leaves a live room (set once by MyApplication). */
public final class LiveRoomManager {
    public interface OnLeaveRoomListener {
        void onLeaveRoom(Context context);
    }

    private static OnLeaveRoomListener leaveListener;

    private LiveRoomManager() {
    }

    public static void init(Context context, OnLeaveRoomListener listener) {
        leaveListener = listener;
    }
}
