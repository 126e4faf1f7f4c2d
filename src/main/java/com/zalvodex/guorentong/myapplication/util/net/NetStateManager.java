package com.zalvodex.guorentong.myapplication.util.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import netstate.NetStateListener;

/**
 * Keeps the current connection state (updated from CONNECTIVITY_ACTION broadcasts after
 * {@link #init}) and tells registered listeners when it changes.
 */
public final class NetStateManager {
    public enum NetState { NONE, WIFI, MOBILE }

    public static NetState netState = NetState.NONE;
    private static Context appContext;
    private static final List<NetStateListener> listeners = new CopyOnWriteArrayList<>();

    private NetStateManager() {
    }

    @SuppressWarnings("deprecation")
    public static void init(Context context) {
        appContext = context.getApplicationContext();
        netState = read(appContext);
        appContext.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                NetState now = read(c);
                if (now != netState) {
                    netState = now;
                    for (NetStateListener l : listeners) l.onNetStateChanged(now);
                }
            }
        }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public static void register(NetStateListener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public static boolean isNetworkConnected() {
        if (appContext != null) netState = read(appContext);
        return netState != NetState.NONE;
    }

    public static boolean isWifiConnected() {
        if (appContext != null) netState = read(appContext);
        return netState == NetState.WIFI;
    }

    @SuppressWarnings("deprecation")
    private static NetState read(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) return NetState.NONE;
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NetState.WIFI : NetState.MOBILE;
    }
}
