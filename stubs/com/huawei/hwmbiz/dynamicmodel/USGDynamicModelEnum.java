// Stand-in for the Huawei Cloud Meeting SDK (com.huawei.hwmbiz.dynamicmodel.USGDynamicModelEnum): the optional model folders the SDK copies from assets.
package com.huawei.hwmbiz.dynamicmodel;

public enum USGDynamicModelEnum {
    VIRTUAL_BACKGROUND_MODEL("virtualBackgroundModel"),
    BEAUTY_MODEL("beautyModel");

    private final String name;

    USGDynamicModelEnum(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
