/*
 * Shows and updates one status-bar download notification per task id, keeping each posted
 * Notification in a map so it is built only once. showNotification builds a notification with a
 * custom RemoteViews layout, posts it under the task id and stores it. updateProgress takes the
 * stored notification, moves its progress bar and reposts it under the same id. cancelNotification
 * clears it from the system and the map. showNotification must run for an id before
 * updateProgress, because updates for an id not in the map are skipped.
 */
package download;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.zalvodex.guorentong.bbmg.R;
import com.zalvodex.guorentong.myapplication.Appstart;

import java.util.HashMap;
import java.util.Map;

public class DownloadNotifier {
    public NotificationManager notificationManager;
    public Context context;
    /**
     * Keyed by task id; holds the exact object that was posted, so updateProgress can change the
     * same contentView and repost it.
     */
    public Map<Integer, Notification> notifications = null;

    public DownloadNotifier(Context context) {
        this.context = context;
        this.notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        this.notifications = new HashMap<Integer, Notification>();
    }

    /**
     * 取消通知
     */
    public void cancelNotification(int notifyId) {
        notificationManager.cancel(notifyId);
        notifications.remove(notifyId);
    }

    /**
     * 显示通知
     */
    public void showNotification(int taskId) {
        // Repeated calls for an id already in the map do nothing, so the first notification and
        // its layout stay in use.
        if (!notifications.containsKey(taskId)) {
            Notification notification = new Notification();
            notification.tickerText = "开始下载xx文件";
            notification.when = System.currentTimeMillis();// 设置通知时间
            notification.icon = R.drawable.logo;// 通知的图标

            // The system removes the notification when the user taps it, but the map entry is only
            // cleared by cancelNotification.
            notification.flags = Notification.FLAG_AUTO_CANCEL;

            // 一个延期Intent, 跳转到Activity,就跟点击应用程序的图标是一样的效果,
            // 状态栏的通知是要显示在别的应用中下面, 在点击通知时就调用下面方法,跳转到应用的Activity中
            Intent intent = new Intent(context, Appstart.class);
            // The tracking helper receives the same arguments as the real getActivity call that
            // follows, before and after it is made.
            PushAutoTrackHelper.hookIntentGetActivity(context, 0, intent, 0);
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
            PushAutoTrackHelper.hookPendingIntentGetActivity(pendingIntent, context, 0, intent, 0);

            notification.contentIntent = pendingIntent;

            RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.notification_contentview);

            Intent controlIntent = new Intent(context, Appstart.class);
            PushAutoTrackHelper.hookIntentGetActivity(context, 0, intent, 0);
            PendingIntent controlPendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
            PushAutoTrackHelper.hookPendingIntentGetActivity(controlPendingIntent, context, 0, intent, 0);
            // Clicking the pause view fires a pending intent that opens the launch activity, like
            // the body of the notification.
            contentView.setOnClickPendingIntent(R.id.pause, controlPendingIntent);

            controlIntent = new Intent(context, Appstart.class);
            PushAutoTrackHelper.hookIntentGetActivity(context, 0, intent, 0);
            controlPendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
            PushAutoTrackHelper.hookPendingIntentGetActivity(controlPendingIntent, context, 0, intent, 0);
            // The cancel view is wired the same way and also opens the launch activity.
            contentView.setOnClickPendingIntent(R.id.cancel, controlPendingIntent);

            notification.contentView = contentView;

            // 给通知一个id
            notificationManager.notify(taskId, notification);
            // Reports the post to the tracking helper after the system has the notification.
            PushAutoTrackHelper.onNotify(notificationManager, taskId, notification);
            // 将这个通知加入到管理中
            notifications.put(taskId, notification);

        }
    }

    /**
     * 更新通知
     */
    public void updateProgress(int notifyId, int progress) {
        // Null for ids never shown or already cancelled, so the update is skipped.
        Notification notification = notifications.get(Integer.valueOf(notifyId));
        if (notification != null) {
            // 修改进度条
            notification.contentView.setProgressBar(R.id.pBar, 100, progress, false);
            // Notifying again with the same id replaces the shown notification rather than adding
            // one; the bar's maximum of 100 means progress is read as a 0..100 value.
            notificationManager.notify(notifyId, notification);
            PushAutoTrackHelper.onNotify(notificationManager, notifyId, notification);
        }
    }

}
