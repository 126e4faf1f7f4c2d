/*
 * Reports whether this app's process is in the foreground, and shows a delayed toast when the top
 * task belongs to another package. isInBackground is static and scans the running processes for
 * the one named like the package. Any importance other than foreground counts as background.
 * showBackgroundToast needs the lazily created shared instance and reads the top task through the
 * application context.
 */
package app.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Handler;

import com.zalvodex.guorentong.myapplication.MyApplication;
import com.umeng.umzid.R;

import java.util.List;

public class AppForegroundUtils {
    public static AppForegroundUtils instance;

    public static AppForegroundUtils getInstance() {
        // Created on the first call without locking, so two threads calling at once may each
        // create their own instance.
        if (null == instance) {
            instance = new AppForegroundUtils();
        }
        return instance;
    }

    /**
     * 判断当前应用是否在后台
     */
    public static boolean isInBackground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = am.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(context.getPackageName())) {
                if (appProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    LogUtils.e(context.getPackageName(), "后台" + appProcess.processName);

                    return true;
                } else {
                    LogUtils.e(context.getPackageName(), "前台" + appProcess.processName);
                    return false;
                }
            }
        }
        // Reached when no running process matches the package name; that case is reported as not
        // in the background.
        return false;
    }

    public void showBackgroundToast() {
        Context context = MyApplication.instance;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasksInfo = am.getRunningTasks(1);
        if (tasksInfo != null) {
            ActivityManager.RunningTaskInfo runningTaskInfo = tasksInfo.get(0);
            if (!runningTaskInfo.topActivity.getPackageName().equalsIgnoreCase("com.zalvodex.guorentong.bbmg")) {
                // A Handler built with no looper argument uses the calling thread's looper, so the
                // toast shows 500 ms later on that thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
            StringUtils.showToast(context, context.getResources().getString(R.string.app_name) + "已进入后台运行");
                    }
                }, 500);
            }
        }
    }
}
