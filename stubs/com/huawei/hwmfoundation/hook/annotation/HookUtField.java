// Stand-in for the Huawei Cloud Meeting SDK (com.huawei.hwmfoundation.hook.annotation.HookUtField): marks a config field whose use is reported.
package com.huawei.hwmfoundation.hook.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface HookUtField {
    String name();
}
