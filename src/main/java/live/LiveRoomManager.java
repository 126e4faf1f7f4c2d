/*
 * Reports a user's exit from a live room through an activity lifecycle callback that is registered
 * on the Application once per process. When a destroyed activity is finishing and its class lies
 * in one of the room packages, the listener stored by the latest init call gets the application
 * context. init may be called again to swap the listener, because the callback reads the static
 * field at each event.
 */
package live;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

/**
 * Watches the live SDK's room screens and tells the listener given to {@link #init} when the user
 * leaves a live room (the room screen finishes).
 */
public class LiveRoomManager {

    public interface OnExitListener {
        void onExit(Context context);
    }

    /** Packages of the live SDK's room screens (live, portrait, pure video, pad). */
    private static final String[] ROOM_PACKAGES = {
            "com.live.genseelib.glive.live.", "com.live.genseelib.glive.pad."};

    /**
     * Replaced by each init call and read by the single registered callback at each destroy, so
     * the newest listener wins.
     */
    private static OnExitListener exitListener;
    private static boolean registered;

    public static void init(Context context, OnExitListener listener) {
        exitListener = listener;
        // Only the first call registers the callback, so repeated init calls neither stack
        // callbacks nor report one exit twice.
        if (registered) {
            return;
        }
        registered = true;
        ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(
                new Application.ActivityLifecycleCallbacks() {
                    @Override
                    public void onActivityDestroyed(Activity activity) {
                        // isFinishing separates a real exit from a destroy caused by a
                        // configuration change such as rotation, which is not reported.
                        if (activity.isFinishing() && isLiveRoom(activity) && exitListener != null) {
                            exitListener.onExit(activity.getApplicationContext());
                        }
                    }

                    @Override
                    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    }

                    @Override
                    public void onActivityStarted(Activity activity) {
                    }

                    @Override
                    public void onActivityResumed(Activity activity) {
                    }

                    @Override
                    public void onActivityPaused(Activity activity) {
                    }

                    @Override
                    public void onActivityStopped(Activity activity) {
                    }

                    @Override
                    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                    }
                });
    }

    private static boolean isLiveRoom(Activity activity) {
        String name = activity.getClass().getName();
        for (String prefix : ROOM_PACKAGES) {
            // Each prefix ends with a dot, so an activity in a sub-package matches, but a class in
            // a package like com.live.genseelib.glive.liveplay does not match the live prefix.
            if (name.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }
}
