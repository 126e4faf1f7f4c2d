/*
 * Holds the last known connection type in a static field and pushes changes to listeners. init
 * must run first: without an application context, readState returns NONE and register adds
 * listeners but starts no receiver. No method here removes the receiver. isNetworkConnected and
 * isWifiConnected query the system on every call rather than reading netState.
 */
package com.zalvodex.guorentong.myapplication.util.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import netstate.NetStateListener;

/**
 * Keeps the device's connection state ({@link #netState}) and tells registered listeners when it
 * changes.
 */
public class NetStateManager {

    public enum NetState {
        NONE, WIFI, MOBILE, OTHER
    }

    /**
     * Changed only by init and by the receiver, so it reflects the last broadcast, not a fresh
     * query.
     */
    public static NetState netState = NetState.NONE;

    private static Context appContext;
    /**
     * Copy-on-write, so a listener can unregister itself inside its callback while the receiver
     * loops over the list.
     */
    private static final List<NetStateListener> listeners = new CopyOnWriteArrayList<>();
    private static boolean receiverRegistered;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
        netState = readState();
    }

    /**
     * Adds a listener; the first call also starts watching connectivity broadcasts.
     */
    @SuppressWarnings("deprecation")
    public static void register(NetStateListener listener) {
        // Duplicates are skipped, so each listener gets at most one callback per change.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
        // Before init the receiver is not set up; the first register call after init starts it.
        if (!receiverRegistered && appContext != null) {
            receiverRegistered = true;
            BroadcastReceiver receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    NetState state = readState();
                    // Listeners hear only real transitions. A broadcast that leaves the type
                    // unchanged, such as a second Wi-Fi event while already on Wi-Fi, is dropped.
                    if (state != netState) {
                        netState = state;
                        for (NetStateListener l : listeners) {
                            l.onNetStateChanged(state);
                        }
                    }
                }
            };
            IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            // From Android 13 an export flag is passed; RECEIVER_NOT_EXPORTED keeps other apps
            // from sending to this receiver, while system broadcasts still arrive.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                appContext.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                appContext.registerReceiver(receiver, filter);
            }
        }
    }

    /**
     * Removes a listener added with {@link #register(NetStateListener)}.
     */
    public static void unregister(NetStateListener listener) {
        listeners.remove(listener);
    }

    public static boolean isNetworkConnected() {
        return readState() != NetState.NONE;
    }

    public static boolean isWifiConnected() {
        return readState() == NetState.WIFI;
    }

    @SuppressWarnings("deprecation")
    private static NetState readState() {
        if (appContext == null) {
            return NetState.NONE;
        }
        ConnectivityManager cm = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network gives null, which maps to NONE just like a network that is not yet
        // connected.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NetState.NONE;
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return NetState.WIFI;
            case ConnectivityManager.TYPE_MOBILE:
                return NetState.MOBILE;
            // Any type other than Wi-Fi or mobile, such as Ethernet, falls into OTHER.
            default:
                return NetState.OTHER;
        }
    }
}
