// Stand-in for Baidu Map SDK (com.baidu.mapapi.SDKInitializer): accepts init and the coordinate type; no map engine.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    public static void initialize(Context context) {
    }

    public static void setCoordType(CoordType type) {
    }
}
