// Stand-in for JiGuang JVerification (cn.jiguang.verifysdk.api.JVerificationInterface), the carrier one-key login.
// There is no carrier here: the stand-in's device holds one SIM number (PHONE, operator OPERATOR). Its answers,
// posted to the main thread as the app expects:
// - init: code 8000 (initialised); afterwards checkVerifyEnable is true, before it false.
// - loginAuth: the carrier page "opens" (page event 2) and the user consents; code 6000 with a carrier token
//   (TOKEN_PREFIX + PHONE) once initialised, otherwise 2016 (one-key login not available).
package cn.jiguang.verifysdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class JVerificationInterface {
    public static final String PHONE = "13800138000";
    public static final String OPERATOR = "CM";
    public static final String TOKEN_PREFIX = "jv-token-";

    private static boolean initialized;

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context, RequestCallback<String> callback) {
        initialized = true;
        post(() -> callback.onResult(8000, "init success"));
    }

    public static boolean checkVerifyEnable(Context context) {
        return initialized;
    }

    public static void setCustomUIWithConfig(JVerifyUIConfig portraitConfig, JVerifyUIConfig landscapeConfig) {
    }

    public static void loginAuth(Context context, LoginSettings settings, VerifyListener listener) {
        post(() -> {
            if (!initialized) {
                listener.onResult(2016, "当前网络环境不支持一键登录认证!", "");
                return;
            }
            AuthPageEventListener events = settings == null ? null : settings.getAuthPageEventListener();
            if (events != null) {
                events.onEvent(2, "login activity started.");
            }
            listener.onResult(6000, TOKEN_PREFIX + PHONE, OPERATOR);
        });
    }

    public static void dismissLoginAuthActivity() {
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
