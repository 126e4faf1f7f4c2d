/*
 * Runs one APK download at a time on a worker thread and hands the file to the package installer.
 * onStartCommand reads the update Bundle, posts the foreground notification and starts a download,
 * unless there is no URL or a download is still running. download streams the body to the cache
 * and refreshes the notification as the percent changes. It then posts install and finish to the
 * main thread; on any failure it deletes the file and shows a toast instead. finish stops the
 * service and, when goOnAfter is set and the start screen is on top, sends the user on through
 * UpdateChecker.
 */
package com.zalvodex.guorentong.myapplication.util.update;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;

import com.zalvodex.guorentong.bbmg.R;
import com.zalvodex.guorentong.myapplication.Appstart;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import app.util.ActivityManagerUtil;
import app.util.UpdateChecker;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads the new APK named by the "update" extra (a Bundle with downloadURL, downloadApp,
 * forceType, ifFromMain) as a foreground service with a progress notification, then opens the
 * system installer on it. An update that may be skipped (forceType not 0), offered at the start
 * (ifFromMain), then goes on from the start screen as Cancel would: to the main screen or the
 * pending link.
 */
public class UpdateService extends Service {
    private static final String CHANNEL_ID = "app_update";
    private static final int NOTIFICATION_ID = 1201;
    public static final String APK_NAME = "update.apk";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Thread worker;
    private boolean goOnAfter;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Bundle bundle = intent == null ? null : intent.getBundleExtra("update");
        String url = bundle == null ? null : bundle.getString("downloadURL");
        // Written on every start, even one that is ignored: ifFromMain true with forceType 1 gives
        // true, and forceType 0 gives false.
        goOnAfter = bundle != null && bundle.getBoolean("ifFromMain") && bundle.getInt("forceType") != 0;
        // Runs before any early return, so every start, even one that stops at once, posts the
        // notification first.
        startForeground(NOTIFICATION_ID, buildNotification(0));
        if (url == null || url.isEmpty() || (worker != null && worker.isAlive())) {
            // stopSelf(startId) stops the service only if no later start has come in; a running
            // download is left alone.
            if (worker == null || !worker.isAlive()) {
                stopSelf(startId);
            }
            return START_NOT_STICKY;
        }
        worker = new Thread(() -> download(url, startId), "UpdateService");
        worker.start();
        return START_NOT_STICKY;
    }

    private void download(String url, int startId) {
        // Falls back to the internal cache when there is no external cache; each download
        // overwrites the same file name.
        File apk = new File(getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir(), APK_NAME);
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                throw new IllegalStateException("HTTP " + response.code());
            }
            long total = body.contentLength();
            long done = 0;
            int lastPercent = -1;
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(apk)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    done += n;
                    // An unknown length (-1) keeps the bar at 0; with 2,000,000 bytes in total,
                    // 1,000,000 done gives 50.
                    int percent = total > 0 ? (int) (done * 100 / total) : 0;
                    // Only a new percent posts a notification, so at most 101 progress updates are
                    // sent.
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        notifyProgress(percent);
                    }
                }
            }
            mainHandler.post(() -> {
                install(apk);
                finish(startId);
            });
        } catch (Exception e) {
            // Any exception, including the one thrown above for a failed status, removes the
            // partial file before the toast.
            apk.delete();
            mainHandler.post(() -> {
                Toast.makeText(this, getString(R.string.app_update_failed), Toast.LENGTH_SHORT).show();
                finish(startId);
            });
        }
    }

    private void install(File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(this, getPackageName() + ".fileProvider", apk);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apk);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // Needed because the installer is started from a Service, not from an Activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    private void finish(int startId) {
        // Passing true also removes the progress notification.
        stopForeground(true);
        stopSelf(startId);
        if (goOnAfter && ActivityManagerUtil.getTopActivity() instanceof Appstart) {
            UpdateChecker.navigateAfterSplash(ActivityManagerUtil.getTopActivity());
        }
    }

    private void notifyProgress(int percent) {
        NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        nm.notify(NOTIFICATION_ID, buildNotification(percent));
    }

    private Notification buildNotification(int percent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // Runs on every notification build; creating a channel whose id already exists does
            // not add a second channel.
            nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    getString(R.string.app_update_downloading), NotificationManager.IMPORTANCE_LOW));
        }
        // IMPORTANCE_LOW and setOnlyAlertOnce keep the repeated progress updates silent after the
        // first post.
        return new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.logo)
                .setContentTitle(getString(R.string.app_update_downloading))
                .setProgress(100, percent, false)
                .setOnlyAlertOnce(true)
                .setOngoing(true)
                .build();
    }
}
