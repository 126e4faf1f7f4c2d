/*
 * Shows one modal re-login dialog for an expired or invalid session and keeps the dialog, its
 * builder and an optional listener in static fields. show first dismisses any earlier dialog that
 * is still showing. It then builds a new dialog whose title depends on loginState and makes it
 * impossible to close with back or an outside touch. Without a listener, the positive button
 * closes the dialog, finishes the activity and starts re-login. With a listener set, the listener
 * gets the click instead.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.zalvodex.guorentong.bbmg.R;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.project.mediaplayer.CustomBVideoDialog;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ReLoginDialogHelper {

    public interface OnItemClickListener {
        /**
         * When a listener is set it replaces the default action, so the dialog is not dismissed
         * and the activity is not finished unless the listener does it.
         */
        void onItemClick(@NotNull Activity context, int loginState, @NotNull DialogInterface dialog, int which);
    }

    /**
     * Static and never cleared by this class, so one listener serves every later show call until
     * it is replaced.
     */
    @Nullable
    public static OnItemClickListener listener;

    /**
     * The dialog most recently created by show. It is cleared when the next show starts or when
     * the default button action runs.
     */
    @Nullable
    public static CustomBVideoDialog dialog;

    /**
     * Replaced on each show and set to null only by the default button action.
     */
    public static CustomBVideoDialog.Builder builder;

    @NotNull
    public static final ReLoginDialogHelper INSTANCE = new ReLoginDialogHelper();

    public final void setOnItemClickListener(@NotNull OnItemClickListener onItemClickListener) {
        listener = onItemClickListener;
    }

    public final void show(@NotNull final Activity context, final int loginState) {
        //先取消之前显示的窗口
        if (dialog != null) {
            if (dialog.isShowing()) {
                // Unwraps the dialog's context one level to find its Activity. The cast throws if
                // that context is not a ContextWrapper.
                Context dialogContext = ((ContextWrapper) dialog.getContext()).getBaseContext();
                if (dialogContext instanceof Activity) {
                    Activity dialogContextActivity = (Activity) dialogContext;
                    // Dismiss is skipped when the host activity is finishing or destroyed.
                    if (!dialogContextActivity.isFinishing() && !dialogContextActivity.isDestroyed()) {
                        dialog.dismiss();
                    }
                } else {
                    dialog.dismiss();
                }
            }
            // The reference is dropped in every case, even when dismiss was skipped.
            dialog = null;
        }
        builder = new CustomBVideoDialog.Builder(context);
        //登录失效
        if (loginState == 1102) {
            builder.setTitle(context.getString(R.string.my_login_outdate));
        } else {
            builder.setTitle(context.getString(R.string.my_login_invalid));
        }
        builder.setPositiveButton(R.string.ok, (dialogInterface, which) -> {
            if (listener != null) {
                if (null != listener) {
                    listener.onItemClick(context, loginState, dialogInterface, which);
                }
            } else {
                dialogInterface.dismiss();
                dialog = null;
                builder = null;
                context.finish();
                // finish is requested first, and then re-login is started with that same activity.
                User.getInstance().tokenInvalidAndReLogin(context);
            }
            // Tracking runs after both branches, with the same dialog and button index.
            SensorsDataAutoTrackHelper.trackDialog(dialogInterface, which);
        });
        // The argument 1 is passed through to the builder. The null checks below guard each call
        // on the result.
        dialog = builder.createDialog(1);
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(false);
        }
        if (dialog != null) {
            dialog.setCancelable(false);
        }
        if (dialog != null) {
            dialog.show();
        }
    }
}
