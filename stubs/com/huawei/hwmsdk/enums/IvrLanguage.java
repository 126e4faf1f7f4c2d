// Stand-in for the Huawei Cloud Meeting SDK (com.huawei.hwmsdk.enums.IvrLanguage): the language of the voice prompts.
package com.huawei.hwmsdk.enums;

public enum IvrLanguage {
    CHINESE, ENGLISH
}
