// Stand-in for Sensors Analytics SDK (com.sensorsdata.analytics.android.sdk.SensorsDataAPI):
// lets every call run and records nothing; nothing is sent anywhere.
package com.sensorsdata.analytics.android.sdk;

import android.content.Context;

import org.json.JSONObject;

public class SensorsDataAPI {
    private static final SensorsDataAPI INSTANCE = new SensorsDataAPI();

    private SensorsDataAPI() {
    }

    public static void startWithConfigOptions(Context context, SAConfigOptions options) {
    }

    public static SensorsDataAPI sharedInstance() {
        return INSTANCE;
    }

    public void registerSuperProperties(JSONObject properties) {
    }

    public void unregisterSuperProperty(String name) {
    }

    public void registerDynamicSuperProperties(SensorsDataDynamicSuperProperties properties) {
    }

    public void track(String eventName, JSONObject properties) {
    }

    public void flush() {
    }
}
