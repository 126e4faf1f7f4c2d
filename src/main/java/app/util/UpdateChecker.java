/*
 * Drives the in-app update flow: requestUpdateInfo asks the server for a newer version, stores the
 * parsed reply in the static versionBean, notifies an optional listener and shows an UpdateDialog.
 * Choosing update shows a warning when not on Wi-Fi, otherwise startUpdate starts the download
 * service, after a storage permission check on Android 6 and above, or falls back to opening the
 * URL with ACTION_VIEW. When the check comes from the splash flow, failure and no-update outcomes
 * end in navigateAfterSplash, which validates the stored token through verifyToken or opens the
 * next screen after one second. The dialog callbacks reach the singleton through getInstance, so
 * obtainInstance must have run first.
 */
package app.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Process;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.bbmg.R;
import com.zalvodex.guorentong.myapplication.MainActivity;
import com.zalvodex.guorentong.myapplication.MyApplication;
import com.zalvodex.guorentong.myapplication.bean.EventMessage;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.bean.VersionUpdateBean;
import com.zalvodex.guorentong.myapplication.mine.account.LoginUtilsKt;
import com.zalvodex.guorentong.myapplication.project.mediaplayer.CustomBVideoDialog;
import com.zalvodex.guorentong.myapplication.util.net.NetStateManager;
import com.zalvodex.guorentong.myapplication.util.update.UpdateDialog;
import com.zalvodex.guorentong.myapplication.util.update.UpdateService;

import app.api.ApiClientManager;
import http.JsonResponseHandler;

import org.apache.http.Header;

public class UpdateChecker {
    /**
     * Optional observer; requestUpdateInfo calls onUpdateFound on it, when set, before the dialog
     * is built.
     */
    public UpdateListener listener;
    /**
     * Set only when a download service is started, and used by stopDownload to stop that same
     * service.
     */
    public Intent downloadIntent;
    public static final String TAG = "h2";

    /**
     * volatile so the double-checked locking in obtainInstance publishes a fully built instance to
     * other threads.
     */
    public volatile static UpdateChecker instance;
    /**
     * Reassigned from ApiClientManager at the start of each verifyToken and requestUpdateInfo
     * call.
     */
    public static AsyncHttpClient httpClient;

    public UpdateDialog updateDialog;

    /**
     * Last parsed version reply; startDownload and the network warning read it instead of their
     * arguments, so requestUpdateInfo must have set it before an update starts.
     */
    public static VersionUpdateBean versionBean;

    public CustomBVideoDialog progressDialog;
    /**
     * Both must be granted before startDownload launches the service on Android 6 and above.
     */
    public String[] permissions = new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE,
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE};

    public static VersionUpdateBean getVersionBean() {
        return versionBean;
    }

    public static VersionUpdateBean setVersionBean(VersionUpdateBean versionBean) {
        UpdateChecker.versionBean = versionBean;
        return UpdateChecker.versionBean;
    }

    public UpdateListener getListener() {
        return listener;
    }

    /**
     * 开始下载更新安装
     */
    public void startUpdate(VersionUpdateBean versionBean, Context context, int forceType, boolean ifFromMain) {
        // Read before the try so the fallback can open the same URL; a missing data or vo throws
        // here, outside the try.
        final String downloadURL = versionBean.getData().getVo().getDownloadUrl();
        try {
            startDownloadService(context, downloadURL, forceType, ifFromMain);
        } catch (Exception e) {
            // If starting the service throws, the URL is handed to ACTION_VIEW so another app can
            // open it.
            Intent downloadIntent = new Intent();
            downloadIntent.setAction("android.intent.action.VIEW");
            downloadIntent.setData(Uri.parse(downloadURL));
            context.startActivity(downloadIntent);
        }
    }

    public void setListener(UpdateListener listener) {
        this.listener = listener;
    }


    /**
     * Returns null until obtainInstance has been called.
     */
    public static UpdateChecker getInstance() {
        return instance;
    }

    /**
     * The outer check avoids locking once the instance exists; the inner check stops two threads
     * that both saw null from each creating one.
     */
    public static UpdateChecker obtainInstance() {
        if (instance == null) {
            synchronized (UpdateChecker.class) {
                if (instance == null) {
                    instance = new UpdateChecker();
                }
            }
        }
        return instance;
    }

    public void stopDownload(Context context) {
        // Does nothing if this instance never built a download intent.
        if (downloadIntent != null) {
            context.stopService(downloadIntent);
        }
    }

    public void checkUpdate(final AppCompatActivity activity, boolean inMain, CustomBVideoDialog progressDialog) {
        // inMain is forwarded as fromSplash, which decides whether failure and no-update outcomes
        // continue to navigateAfterSplash.
        requestUpdateInfo(activity, inMain, progressDialog, 79);
    }

    public static boolean isLoggedIn(Activity activity) {
        // Only checks that a stored token exists; its validity is checked by verifyToken.
        return !TextUtils.isEmpty(User.getInstance().getUserToken(activity));
    }

    public static boolean isNetworkAvailable(final Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifiNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // Only a connected Wi-Fi network counts: connected without Wi-Fi and not connected both
        // give false, and the update dialog then shows the data warning.
        if (NetStateManager.isNetworkConnected() && !NetStateManager.isWifiConnected()) {
            return false;
        } else if (NetStateManager.isNetworkConnected() && NetStateManager.isWifiConnected()) {
            return true;
        } else if (NetStateManager.isNetworkConnected()) {
            return false;
        }
        return false;
    }

    public static void navigateAfterSplash(final Activity activity) {
        final boolean isLoggedIn = isLoggedIn(activity);
        // Without any network this stops on a toast and leaves the current activity open.
        if (!NetStateManager.isNetworkConnected()) {
            StringUtils.showToast(activity, "网络请求失败，请检查网络设置");
            return;
        }
        // A logged-in user goes through token validation, whose callbacks decide the next step;
        // others move on after a one-second delay.
        if (isLoggedIn) {
            UpdateChecker.verifyToken(activity);
        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // A pending URI stored on the application takes precedence over opening
                    // MainActivity; either way the current activity finishes.
                    if (((MyApplication) activity.getApplication()).uri != null) {
                        LoginUtilsKt.handlePendingUri(activity);
                        activity.finish();
                    } else {
                        MainActivity.start(activity);
                        activity.finish();
                    }
                }
            }, 1000);
        }
    }

    private void startDownload(Context context, final int forceType, boolean ifFromMain) {
        // If any storage permission is missing, they are requested with request code 1 and no
        // download starts in this call; the cast requires context to be an Activity.
        if (!hasPermissions(permissions, context)) {
            ActivityCompat.requestPermissions((Activity) context, permissions, 1);
        } else {
            downloadIntent = new Intent(context, UpdateService.class);
            Bundle bundle = new Bundle();
            // The URL comes from the static versionBean, not from the startUpdate argument.
            bundle.putString("downloadURL", versionBean.getData().getVo().getDownloadUrl());
            bundle.putParcelable("downloadApp", getVersionBean().getData().getVo());
            bundle.putInt("forceType", forceType);
            bundle.putBoolean("ifFromMain", ifFromMain);
            downloadIntent.putExtra("update", bundle);
            // From Android 8 the service is started as a foreground service, which obliges it to
            // call startForeground shortly after starting.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(downloadIntent);
            } else {
                context.startService(downloadIntent);
            }
        }
    }

    private boolean hasPermissions(String[] permissions, Context context) {
        // Returns false at the first permission not granted.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private void startDownloadService(final Context context, final String downloadURL, final int forceType, boolean ifFromMain) {
        // Android 6 and above need the runtime check in startDownload; older versions grant
        // storage permissions at install, so the service starts directly with the passed URL.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            startDownload(context, forceType, ifFromMain);
        } else {
            downloadIntent = new Intent(context, UpdateService.class);
            Bundle bundle = new Bundle();
            bundle.putString("downloadURL", downloadURL);
            bundle.putParcelable("downloadApp", versionBean.getData().getVo());
            bundle.putInt("forceType", forceType);
            bundle.putBoolean("ifFromMain", ifFromMain);
            downloadIntent.putExtra("update", bundle);
            context.startService(downloadIntent);
        }
    }

    public static void verifyToken(final Activity activity) {
        // A reply code of 0 posts an EventMessage with code 33 after one second; any other code,
        // or a failed request, signs the user out after one second.
        final String url = ApiUrls.getInstance().checkLoginStatusUrl(activity);
        httpClient = ApiClientManager.getInstance(activity).createClient();
        RequestParams params = new RequestParams();
        params.put("platformId", "13145854983311");
        httpClient.addHeader("User-Agent", ApiConstants.getUserAgent(activity));
        httpClient.addHeader("u-token", User.getInstance().getUserToken(activity));
        httpClient.get(url, params, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                // The reply is ignored once the activity is finishing or destroyed, so nothing is
                // posted for it.
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                try {
                    String response = new String(bytes);
                    // A parsing exception is only printed, so neither the event nor the sign-out
                    // follows.
                    final int code = ResponseParser.parseCode(response);
                    if (code == 0) {
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                EventBusUtils.post(new EventMessage<>(33));
                            }
                        }, 1000);
                    } else {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                User.getInstance().signOutPerson(activity, code);
                            }
                        }, 1000);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                // Stays -1 unless a 400 reply carries a body whose code parses; a 500 or a timeout
                // with no body signs out with -1.
                int errorCode = -1;
                try {
                    if (bytes != null && bytes.length > 0) {
                        if (statusCode == 400) {
                            final String str = new String(bytes);
                            errorCode = ResponseParser.parseCode(str);
                        }
                    }

                    final int finalErrorCode = errorCode;
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            User.getInstance().signOutPerson(activity, finalErrorCode);
                        }
                    }, 1000);
                } catch (Exception ignored) {

                }
            }
        });

    }

    /**
     * onUpdateFound receives the parsed reply, the update type from getUpdateInfo's updateInstall
     * value and whether the check came from the splash flow.
     */
    public interface UpdateListener {//观察者模式
        void onUpdateFound(VersionUpdateBean result, int forceType, boolean inMain);

        void onError();
    }

    /**
     * Shown when the user asks to update while not on Wi-Fi; touching outside does not close it,
     * so one of the two buttons must be chosen.
     */
    public static void showNetworkWarning(final Context context, final VersionUpdateBean versionUpdateBean, final int forceType, final boolean ifFromMain) {
        CustomBVideoDialog.Builder builder = new CustomBVideoDialog.Builder(context);
        builder.setTitle(context.getString(R.string.caution_net));
        builder.setPositiveButton(context.getString(com.live.genseelib.R.string.exit), new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The exit button only acts in the splash flow: forceType 0 finishes the activity
                // and kills the process, any other value continues to navigateAfterSplash;
                // elsewhere it only closes the dialog.
                if (ifFromMain) {
                    if (forceType == 0) {
                        ((Activity) context).finish();
                        Process.killProcess(Process.myPid());
                    } else {
                        navigateAfterSplash(((Activity) context));
                    }
                }
                // Reports the click to the Sensors Data auto-tracking after the click is handled.
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        });
        builder.setNegativeButton(context.getString(R.string.go_on),
                new DialogInterface.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Continuing downloads over the current connection through the singleton's
                        // startUpdate.
                        UpdateChecker.getInstance().startUpdate(versionUpdateBean, context, forceType, ifFromMain);
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                });
        Dialog d = builder.createDialog(0);
        d.setCanceledOnTouchOutside(false);
        d.show();
    }

    /**
     * 显示更新弹窗
     */
    private void displayUpdateDialog(final AppCompatActivity activity, final VersionUpdateBean versionBean,
                                     final CustomBVideoDialog progressDialogNetWarning, int forceType, final boolean ifFromMain) {
        // A still-showing earlier dialog is dismissed first, but only while the activity is not
        // finishing, so repeated checks do not stack dialogs.
        if (!activity.isFinishing()) {
            if (updateDialog != null) {
                if (updateDialog.getDialog() != null && updateDialog.getDialog().isShowing()) {
                    updateDialog.dismiss();
                }
            }
        }
        // The field now holds the new dialog, so the click handlers below dismiss this one.
        updateDialog = UpdateDialog.newInstance(versionBean.getData());
        UpdateDialog dialog = updateDialog;
        final int finalForceType = forceType;
        dialog.setOnUpdateClickListener(new UpdateDialog.OnUpdateClickListener() {
            @Override
            public void onUpdateClick(View view) {
                // Off Wi-Fi the warning is shown with the static versionBean; on Wi-Fi the
                // download starts at once. The update dialog closes either way.
                if (!isNetworkAvailable(activity)) {
                    showNetworkWarning(activity, getVersionBean(), finalForceType, ifFromMain);
                } else {
                    UpdateChecker.getInstance().startUpdate(versionBean, activity, finalForceType, ifFromMain);
                }
                updateDialog.dismiss();
            }

            @Override
            public void onCancelClick(View view) {
                updateDialog.dismiss();
                // Cancelling in the splash flow still continues to the next screen.
                if (ifFromMain) {
                    navigateAfterSplash(activity);
                }
            }
        });
        // Shown as a fragment through the activity's support FragmentManager under the
        // "UpdateDialog" tag.
        updateDialog.show(activity.getSupportFragmentManager(), "UpdateDialog");

    }

    public void requestUpdateInfo(final AppCompatActivity activity, final boolean fromSplash, final CustomBVideoDialog
            progressDialog, int requestCode) {
        httpClient = ApiClientManager.getInstance(activity).createClient();

        if (!StringUtils.isEmpty(""))
            httpClient.addHeader("u-industryId", "");
        else if (!StringUtils.isEmpty("433464365829283840"))
            httpClient.addHeader("u-industryId", "433464365829283840");

        RequestParams params = new RequestParams();
        params.put("versionNum", StringUtils.getVersionName(activity));
        params.put("platformId", "13145854983311");

        if (!StringUtils.isEmpty(""))
            httpClient.addHeader("u-industryId", "");
        else if (!StringUtils.isEmpty("433464365829283840"))
            httpClient.addHeader("u-industryId", "433464365829283840");

        httpClient.get(ApiUrls.getInstance().versionUpdateUrl(activity), params, new AsyncHttpResponseHandler() {
            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // A reply for a finishing or destroyed activity is dropped, so the splash flow
                // does not navigate on either.
                if (activity.isDestroyed() || activity.isFinishing()) {
                    return;
                }
                try {
                    // AsyncHttpClient routes non-2xx statuses here too, so any of them shows the
                    // network error toast.
                    StringUtils.showToast(activity, "网络异常");
                    if (fromSplash) {
                        navigateAfterSplash(activity);
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onSuccess(int i, Header[] headers, byte[] responseString) {
                if (activity.isDestroyed() || activity.isFinishing()) {
                    return;
                }
                String s = new String(responseString);
                Gson gson = new Gson();

                try {
                    // Gson returns null for an empty body, handled by the outer else below;
                    // malformed JSON throws and lands in the catch.
                    setVersionBean(gson.fromJson(s, VersionUpdateBean.class));
                    if (getVersionBean() != null) {
                        if (getVersionBean().isSuccess()) {
                            // A successful reply without a vo means no newer version: a manual
                            // check says the app is up to date, the splash flow moves on.
                            if (getVersionBean().getData().getVo()==null) {
                                if (!fromSplash) {
                                    StringUtils.showToast(activity, "当前已是最新版本");
                                } else {
                                    navigateAfterSplash(activity);
                                }
                                return;
                            }
                            // This value becomes forceType; the warning's exit button treats 0 as
                            // quitting the app.
                            final int forceType = getVersionBean().getData().getVo().getUpdateInstall();
                            // The listener gets the same bean the dialog is built from.
                            if (getListener() != null) {
                                getListener().onUpdateFound(getVersionBean(), forceType, fromSplash);
                            }
                            displayUpdateDialog(activity, getVersionBean(), progressDialog, forceType, fromSplash);

                        } else {

                            // A reply reporting failure shows the server error toast in both
                            // flows; only the splash flow also navigates.
                            if (!fromSplash) {
                                StringUtils.showToast(activity, "服务器出错");
                            } else {
                                StringUtils.showToast(activity, "服务器出错");
                                navigateAfterSplash(activity);
                            }
                        }
                    } else {

                        if (!fromSplash) {
                            StringUtils.showToast(activity, "服务器出错");
                        } else {
                            StringUtils.showToast(activity, "服务器出错");
                            navigateAfterSplash(activity);
                        }
                    }
                } catch (Exception e) {
                    // Exceptions from parsing and from building the dialog are handled like a
                    // server error.
                    StringUtils.showToast(activity, "服务器出错");
                    if (fromSplash) {
                        navigateAfterSplash(activity);
                    }
                }
            }
        });
    }
}
