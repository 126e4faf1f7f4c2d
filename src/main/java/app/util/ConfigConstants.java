/*
 * Shared fixed values, each a public static final compile-time constant, so callers get the value
 * copied in at compile time and must be recompiled when one changes.
 */
package app.util;

/**
 * 放着用到的一些常量
 */
public class ConfigConstants {
    /**
     * 常用固定值
     */
    public static final boolean FLAG_ENABLED = true;
    public static final int DELAY_SHORT = 150;
    public static final int ANGLE_270 = 270;
    public static final int ANGLE_360 = 360;
    public static final int LIMIT_1000 = 1000;
    public static final int SIZE_20 = 20;
    public static final int SIZE_100 = 100;
    public static final int ZERO = 0;
    public static final int SIZE_15 = 15;
    public static final int SIZE_30 = 30;
    /**
     * Same value as SIZE_15 but a separate constant, so changing either one leaves the other as it
     * is.
     */
    public static final int SIZE_15_ALT = 15;
    public static final int ONE = 1;
    public static final int SIZE_40 = 40;
}
