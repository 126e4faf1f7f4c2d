// Stand-in for the Huawei Cloud Meeting SDK (com.huawei.hwmfoundation.hook.annotation.OpenSdkClass): marks a class of the open SDK.
package com.huawei.hwmfoundation.hook.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface OpenSdkClass {
    String name();
}
