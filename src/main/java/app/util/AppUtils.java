package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.wxapi.WXPayEntryActivity;

/** The application context and the activity in front, kept by the base screens. */
public final class AppUtils {
    public static Context context;
    public static Activity currentActivity;

    private AppUtils() {
    }

    /** Signs the user out on this device: the stored profile and token are dropped. */
    public static void clearUserInfo() {
        Context c = context != null ? context : currentActivity;
        if (c != null) User.getInstance().signOutPerson(c, -1);
    }

    /** Opens the pay screen of an order (WeChat/Alipay, count-down), as the order lists and the cart do. */
    public static void showOrderDialog(Activity activity, String orderId, boolean immediatePaymentState) {
        if (activity == null) return;
        activity.startActivity(new Intent(activity, WXPayEntryActivity.class)
                .putExtra("orderID", orderId).putExtra("immediatePaymentState", immediatePaymentState));
    }

    /** A taxpayer number: 15, 17, 18 or 20 letters and digits (the unified social credit code is 18). */
    public static boolean isValidTaxNum(String taxNum) {
        return taxNum != null && taxNum.matches("^[0-9A-Za-z]{15}$|^[0-9A-Za-z]{17,18}$|^[0-9A-Za-z]{20}$");
    }

    /** A name of Chinese characters only, not empty. */
    public static boolean isValidChineseName(String name) {
        return name != null && name.matches("^[\\u4e00-\\u9fa5]+$");
    }
}
