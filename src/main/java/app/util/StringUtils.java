package app.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity;
import com.zalvodex.guorentong.myapplication.bean.AppInfo;
import com.zalvodex.guorentong.myapplication.bean.User;

import java.util.Iterator;
import java.util.List;

/** Text checks, toasts, screen sizes, keyboard, installed apps and the login entry. */
public final class StringUtils {
    /** The login screen of the app (mine/account). */
    public static final String LOGIN_ACTIVITY = "com.zalvodex.guorentong.myapplication.mine.account.LoginSelectActivity";
    private static final StringUtils INSTANCE = new StringUtils();

    private StringUtils() {
    }

    public static StringUtils getInstance() {
        return INSTANCE;
    }

    /** Opens the login screen. */
    public void startLogin(Context context) {
        Intent intent = new Intent().setClassName(context, LOGIN_ACTIVITY);
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Finishes the older open copies of the named screen, so only its newest copy stays (a screen calls
     * it with its own class name when it opens, e.g. to keep one video player at a time).
     */
    public static void closeOtherActivities(String className) {
        Activity newest = null;
        for (Activity activity : ActivityManagerUtil.activities) {
            if (activity.getClass().getName().equals(className)) newest = activity;
        }
        for (Iterator<Activity> it = ActivityManagerUtil.activities.iterator(); it.hasNext(); ) {
            Activity activity = it.next();
            if (activity != newest && activity.getClass().getName().equals(className)) {
                activity.finish();
                it.remove();
            }
        }
    }

    public static boolean isLoggedIn(Context context) {
        return !isEmpty(User.getInstance().getUserToken(context));
    }

    public static void showToast(Context context, CharSequence message) {
        if (context == null || isEmpty(message)) return;
        Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    /** Empty, only white space, or the text "null". */
    public static boolean isBlank(CharSequence text) {
        return text == null || text.toString().trim().isEmpty() || "null".equals(text.toString());
    }

    public static boolean isEqual(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    /** Records a click on the named element of the activity as an analytics event. */
    public static void trackClick(android.app.Activity activity, String elementName) {
        try {
            org.json.JSONObject properties = new org.json.JSONObject();
            properties.put("screen", activity.getClass().getSimpleName());
            properties.put("element", elementName);
            com.sensorsdata.analytics.android.sdk.SensorsDataAPI.sharedInstance().track("click", properties);
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
    }

    /** Whether the activity is shown in landscape. */
    public static boolean isLandscape(android.app.Activity activity) {
        return activity.getResources().getConfiguration().orientation
                == android.content.res.Configuration.ORIENTATION_LANDSCAPE;
    }

    /** Whether the activity can still show UI (neither finishing nor destroyed). */
    public static boolean isActivityReady(android.app.Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static int getNavigationBarHeight(Context context) {
        int id = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /** Whether the screen has a cut-out (notch) at the top: a status bar taller than the standard 24dp. */
    public static boolean hasNotch(android.app.Activity activity) {
        return getStatusBarHeight(activity) > 24 * activity.getResources().getDisplayMetrics().density + 0.5f;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int dpToPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /** Shows or hides the soft keyboard for the view. */
    public static void setSoftInputVisible(View view, boolean visible, Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null || view == null) return;
        if (visible) {
            view.requestFocus();
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        } else {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void hideKeyboard(View view, Context context) {
        setSoftInputVisible(view, false, context);
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isWeChatInstalled(Context context) {
        return isAppInstalled(context, "com.tencent.mm");
    }

    @SuppressWarnings("deprecation")
    public static boolean isServiceRunning(Context context, String className) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) return false;
        List<ActivityManager.RunningServiceInfo> services = am.getRunningServices(200);
        if (services == null) return false;
        for (ActivityManager.RunningServiceInfo info : services) {
            if (info.service.getClassName().equals(className)) return true;
        }
        return false;
    }

    /** A mainland mobile number: 11 digits starting with 1. */
    public static boolean isValidPhone(CharSequence phone) {
        return phone != null && phone.toString().matches("^1\\d{10}$");
    }

    /** Checks a typed phone number; an empty or malformed one shows the given text and gives false. */
    public static boolean validatePhone(Context context, String phone, String emptyMessage, String formatMessage) {
        if (isEmpty(phone)) {
            showToast(context, emptyMessage);
            return false;
        }
        if (!isValidPhone(phone)) {
            showToast(context, formatMessage);
            return false;
        }
        return true;
    }

    /** A password of 8 to 16 characters with both letters and digits. */
    public static boolean isPasswordValid(CharSequence password) {
        return password != null && password.toString().matches("^(?=.*[A-Za-z])(?=.*\\d)[\\x21-\\x7e]{8,16}$");
    }

    public static boolean contains(String text, String part) {
        return text != null && part != null && text.contains(part);
    }

    /** Top margin of a view placed under the status bar. */
    public static int getTitleTopMargin(Context context) {
        return getStatusBarHeight(context);
    }

    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    /** Version of an installed app, or an empty one (version 0) when it is not installed. */
    @SuppressWarnings("deprecation")
    public static AppInfo getAppInfo(Context context, String packageName) {
        AppInfo appInfo = new AppInfo();
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            appInfo.setVersionCode(info.versionCode);
            appInfo.setVersionName(info.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            // not installed: version 0
        }
        return appInfo;
    }

    /** Whether the partner study app (Wangyuan) is installed. */
    public static boolean hasCommuneApp(Context context) {
        return isAppInstalled(context, "com.nd.hy.android.edu.study.commune");
    }

    public static Toast makeToast(Context context, CharSequence message) {
        return Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT);
    }

    /** Shows the progress dialog of the screen in front (if it is one of the app's screens). */
    public static void showLoading() {
        if (AppUtils.currentActivity instanceof CommonBaseActivity) {
            ((CommonBaseActivity) AppUtils.currentActivity).showProgress();
        }
    }

    public static void hideLoading() {
        if (AppUtils.currentActivity instanceof CommonBaseActivity) {
            ((CommonBaseActivity) AppUtils.currentActivity).dismissProgress();
        }
    }

    public interface OnKeyboardChangeListener {
        void onKeyboardChange(boolean isKeyboardShowing, int keyboardHeight);
    }

    /** Reports when the soft keyboard opens or closes on the activity, with its height. */
    public static void addKeyboardListener(Activity activity, OnKeyboardChangeListener listener) {
        final View root = activity.getWindow().getDecorView();
        final boolean[] showing = {false};
        root.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Rect visible = new Rect();
            root.getWindowVisibleDisplayFrame(visible);
            int hidden = root.getRootView().getHeight() - visible.bottom;
            boolean nowShowing = hidden > root.getRootView().getHeight() / 4;
            if (nowShowing != showing[0]) {
                showing[0] = nowShowing;
                listener.onKeyboardChange(nowShowing, nowShowing ? hidden : 0);
            }
        });
    }

    /** A score or number without needless decimals: 90.0 gives "90", 85.5 gives "85.5". */
    public static String formatNumber(double value) {
        java.math.BigDecimal decimal = java.math.BigDecimal.valueOf(value).setScale(2, java.math.RoundingMode.HALF_UP).stripTrailingZeros();
        return decimal.scale() < 0 ? decimal.setScale(0).toPlainString() : decimal.toPlainString();
    }

    /** Tapping linkText inside fullText calls the listener; the link shows in the app's blue. */
    public interface ClickSpanListener {
        void onClick(View view);
    }

    public android.text.SpannableString createClickSpan(final Context context, String linkText, String fullText, final ClickSpanListener listener) {
        android.text.SpannableString span = new android.text.SpannableString(fullText);
        int start = fullText.indexOf(linkText);
        if (start < 0) {
            return span;
        }
        span.setSpan(new android.text.style.ClickableSpan() {
            @Override
            public void onClick(View widget) {
                listener.onClick(widget);
            }

            @Override
            public void updateDrawState(android.text.TextPaint ds) {
                ds.setColor(0xFF3E7EFE);
                ds.setUnderlineText(false);
            }
        }, start, start + linkText.length(), android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    /** Opens a file (document, picture, video) by its url in an app that can show it. */
    public void openFile(Activity activity, String url) {
        openFile(activity, url, null);
    }

    /** The same; without a url, missingMessage (when given) is shown instead. */
    public void openFile(Activity activity, String url, String missingMessage) {
        if (activity == null || isEmpty(url)) {
            if (activity != null && missingMessage != null) showToast(activity, missingMessage);
            return;
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(url)));
        } catch (android.content.ActivityNotFoundException e) {
            showToast(activity, "没有可以打开该文件的应用");
        }
    }

    /** Checks a typed password: empty, shorter than 8 or longer than 16, or not letters and digits shows the matching text and gives false. */
    public static boolean validatePassword(Context context, String password, String emptyMessage, String lengthMessage,
                                           String formatMessage) {
        if (isEmpty(password)) {
            showToast(context, emptyMessage);
            return false;
        }
        if (password.length() < 8 || password.length() > 16) {
            showToast(context, lengthMessage);
            return false;
        }
        if (!isPasswordValid(password)) {
            showToast(context, formatMessage);
            return false;
        }
        return true;
    }

    /** A mainland ID card number: 15 digits, or 17 digits and a check character (digit or X) that matches. */
    public static boolean isIdCard(String id) {
        if (id == null) return false;
        if (id.matches("^\\d{15}$")) return true;
        if (!id.matches("^\\d{17}[\\dXx]$")) return false;
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * weights[i];
        }
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
    }

    /** A unit code as typed to join a unit: letters and digits only. */
    public static boolean isValidUnitCode(String code) {
        return code != null && code.matches("^[A-Za-z0-9]+$");
    }

    /** A day as "yyyy-MM-dd" (millis since the epoch). */
    public static String formatDate(long millis) {
        return TimeFormatUtils.formatTime(millis, "yyyy-MM-dd");
    }

    /** A moment as "yyyy-MM-dd HH:mm" (millis since the epoch). */
    public static String formatTime(long millis) {
        return TimeFormatUtils.formatTime(millis, "yyyy-MM-dd HH:mm");
    }

    /** An e-mail address of the form name@domain.tld. */
    public static boolean isEmail(String text) {
        return text != null && text.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
    }

    /** Whether the text is made of digits only (an account typed as a number). */
    public static boolean isNumeric(String text) {
        return text != null && text.matches("^\\d+$");
    }

    private static String deviceId;

    /** A random id of this installation's run, made once and kept while the app runs. */
    public static synchronized String getDeviceId() {
        if (deviceId == null) deviceId = java.util.UUID.randomUUID().toString();
        return deviceId;
    }

    /** A link of the platform's pages ready for the web view: one without a scheme is opened over http. */
    public static String getPlatformHtml(Activity activity, String link) {
        if (isEmpty(link) || link.contains("://")) return link;
        return "http://" + link;
    }

    /** The version name of this app ("" when unknown). */
    public static String getVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
