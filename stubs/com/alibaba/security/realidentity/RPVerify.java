// Stand-in for Aliyun real-person verification (com.alibaba.security.realidentity.RPVerify). There is no camera or
// verification service here; the stand-in's own data decides the face check from the verify token the app's server
// issued: a token starting with PASS_TOKEN_PREFIX passes (AUDIT_PASS), any other token fails (AUDIT_FAIL), and a
// call before init is not verified (AUDIT_NOT). The listener is called on the main thread.
package com.alibaba.security.realidentity;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class RPVerify {
    public static final String PASS_TOKEN_PREFIX = "rp-pass-";

    private static boolean initialized;

    public static void init(Context context) {
        initialized = true;
    }

    public static void start(Context context, String verifyToken, RPEventListener listener) {
        RPResult result;
        if (!initialized) {
            result = RPResult.AUDIT_NOT;
        } else if (verifyToken != null && verifyToken.startsWith(PASS_TOKEN_PREFIX)) {
            result = RPResult.AUDIT_PASS;
        } else {
            result = RPResult.AUDIT_FAIL;
        }
        new Handler(Looper.getMainLooper()).post(
                () -> listener.onFinish(result, String.valueOf(result.getCode()), result.getMessage()));
    }
}
