// Stand-in for Sensors Analytics SDK (com.sensorsdata.analytics.android.sdk.SensorsDataDynamicSuperProperties).
package com.sensorsdata.analytics.android.sdk;

import org.json.JSONObject;

public interface SensorsDataDynamicSuperProperties {
    JSONObject getDynamicSuperProperties();
}
