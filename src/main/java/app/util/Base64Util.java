/*
 * Wraps Android Base64 with UTF-8 text and single-line (NO_WRAP) output. Null input gives an empty
 * string, and malformed input is logged and also decodes to an empty string, never an exception.
 */
package app.util;

import android.util.Base64;

import java.nio.charset.Charset;

public class Base64Util {
    public static final String TAG = "d0";

    /**
     * base64解密
     */
    public static String decodeText(String text) {
        if (text == null) {
            return "";
        }
        byte[] bytes = decodeBytes(text, Base64.NO_WRAP);
        return new String(bytes, Charset.forName("utf-8"));
    }

    /**
     * Malformed Base64 makes decode throw IllegalArgumentException; that is logged and an empty
     * array is returned.
     */
    public static byte[] decodeBytes(String text, int flag) {
        try {
            return Base64.decode(text, flag);
        } catch (IllegalArgumentException e) {
            LogUtils.e(TAG, "decodeStringSafe failed:" + e);
            return new byte[0];
        }
    }

    /**
     * base64加密
     */
    public static String encodeText(String text) {
        if (text == null) {
            return "";
        }
        return Base64.encodeToString(text.getBytes(Charset.forName("utf-8")), Base64.NO_WRAP);
    }
}
