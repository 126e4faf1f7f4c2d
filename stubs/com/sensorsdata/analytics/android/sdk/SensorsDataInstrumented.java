// Stand-in for Sensors Analytics SDK (com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented):
// the marker annotation its build plugin puts on instrumented methods. Records nothing.
package com.sensorsdata.analytics.android.sdk;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target({ElementType.METHOD, ElementType.CONSTRUCTOR})
public @interface SensorsDataInstrumented {
}
