/*
 * Small formatting and parsing helpers: byte counts to megabytes, dp to pixels, lenient
 * string-to-number parsing and millisecond durations to clock text.
 */
package app.util;

import android.content.Context;

public class FormatUtil {
    public final static int INVALID_VALUE = -1;

    public static String formatMegabytes(long totalSize) {
        // Example: 1572864 bytes / 1024 / 1024 = 1.5, shown as "1.50".
        double size = totalSize / 1024d / 1024d;
        return String.format("%.2f", size);
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dpToPx(Context context, int dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5
        // + 0.5, so 28.
        return (int) (dp * scale + 0.5f);
    }

    /**
     * 安全转化字符串为整数型
     */
    public static int parseIntSafe(String str) {
        // A failed parse, including null input, yields -1, so a real "-1" cannot be told apart
        // from bad input.
        int i = INVALID_VALUE;
        try {
            i = Integer.parseInt(str);
        } catch (NumberFormatException e) {
        }

        return i;
    }

    /**
     * 安全转化字符串为长整型
     */
    public static long parseLongSafe(String str) {
        // Unlike parseIntSafe, failure here yields 0.
        long i = 0;
        try {
            i = Long.parseLong(str);
        } catch (NumberFormatException e) {
        }

        return i;
    }

    /**
     * 格式化时长
     *
     * @param duration 毫秒
     * @return 00:00:00
     */
    public static String formatDuration(int duration) {
        // Sub-second remainders are dropped. Example: 3725000 ms gives 3725 s, hour 1, minute 2,
        // second 5, so "01:02:05".
        int time = duration / 1000;
        int hour = time / 3600;//小时
        int minute = (time - hour * 3600) / 60;//分钟
        int second = time - hour * 3600 - minute * 60;

        String hourStr = hour + ":";
        String minuteStr = "";

        // Only values below 10 are padded; 100 or more hours print every digit.
        if (hour < 10) {
            hourStr = "0" + hour + ":";
        }
        if (minute < 10) {
            minuteStr = hourStr + "0" + minute + ":";
        } else {
            minuteStr = hourStr + minute + ":";
        }
        StringBuffer sb = new StringBuffer();
        if (second < 10) {
            sb.append(minuteStr).append("0").append(second);
        } else {
            sb.append(minuteStr).append(second);
        }
        return sb.toString();
    }
}
