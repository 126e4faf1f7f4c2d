// Stand-in for Aliyun real-person verification (com.alibaba.security.realidentity.RPEventListener): the end of a
// face check.
package com.alibaba.security.realidentity;

public interface RPEventListener {
    void onFinish(RPResult result, String code, String message);
}
