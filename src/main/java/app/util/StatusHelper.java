package app.util;

import android.app.Activity;

/** Tells the user about a failed request by its error code. */
public class StatusHelper {
    private final Activity activity;

    public StatusHelper(Activity activity) {
        this.activity = activity;
    }

    /** 0: no network; any other code: the server could not answer. */
    public void setStatus(int errorCode) {
        StringUtils.showToast(activity, errorCode == 0 ? "当前网络不可用，请检查你的网络设置" : "网络异常(" + errorCode + ")");
    }
}
