// Stand-in for the Huawei Cloud Meeting SDK (com.huawei.hwmconf.presentation.error.ErrorMessageFactory): the text shown for an SDK error code.
package com.huawei.hwmconf.presentation.error;

import com.huawei.hwmsdk.enums.SDKERR;

public class ErrorMessageFactory {
    public static String create(int code) {
        for (SDKERR error : SDKERR.values()) {
            if (error.getValue() == code) {
                return error.getDescription();
            }
        }
        return "";
    }
}
