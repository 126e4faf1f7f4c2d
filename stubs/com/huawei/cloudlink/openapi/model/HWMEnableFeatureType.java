// Stand-in for the Huawei Cloud Meeting SDK (com.huawei.cloudlink.openapi.model.HWMEnableFeatureType): the optional features a config can switch.
package com.huawei.cloudlink.openapi.model;

public enum HWMEnableFeatureType {
    HWM_FEATURE_TYPE_CONFIRM_RECORD, HWM_FEATURE_TYPE_BREAKOUT_CONF
}
