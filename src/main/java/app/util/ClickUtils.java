/*
 * Flags a call as a fast click when it comes less than 600 ms after the previous call. Every call,
 * fast or not, overwrites lastClickTime, so steady tapping keeps returning true.
 */
package app.util;

public class ClickUtils {
    public static long lastClickTime;

    // 两次点击按钮之间的点击间隔不能少于600毫秒
    private static final int MIN_CLICK_DELAY_TIME = 600;

    /**
     * 判断是否为快速点击
     *
     * @return false:不是快速点击 true:快速点击
     */


    public static boolean isFastClick() {
        boolean flag = false;
        long curClickTime = System.currentTimeMillis();
        long spaceTime = curClickTime - lastClickTime;
        lastClickTime = System.currentTimeMillis();
        if (curClickTime > 0 && spaceTime < MIN_CLICK_DELAY_TIME) {
            flag = true;
        }
        return flag;
    }
}
