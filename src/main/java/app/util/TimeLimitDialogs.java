/*
 * Shows a modal daily study-time-limit dialog for an Activity and sends button and back-key
 * actions back to it. show skips the dialog when maxLimitMins is -1 and builds one of two dialogs.
 * When date is 0 there is a single close button that leaves the screen. Otherwise there are close
 * and continue buttons, and continue dismisses and calls ContinueListener. The last created dialog
 * is kept in a static field, shared across calls. Both close handlers and the back key call
 * onBackPressed on the Activity and dismiss. The click handlers also report the click to the
 * analytics helper.
 */
package app.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.bbmg.R;
import com.zalvodex.guorentong.myapplication.project.mediaplayer.CustomBVideoDialog;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import base.BaseActivity2;

public final class TimeLimitDialogs {
    @NotNull
    public static final TimeLimitDialogs INSTANCE = new TimeLimitDialogs();
    /**
     * Shared between calls and activities; it still points to the last dialog after that dialog is
     * dismissed.
     */
    @Nullable
    public static CustomBVideoDialog dialog;
    public static CustomBVideoDialog.Builder timeLimitBuilder;

    public interface ContinueListener {
        void onContinuePlay();
    }

    @Nullable
    public final CustomBVideoDialog getDialog() {
        return dialog;
    }

    public final void setDialog(@Nullable CustomBVideoDialog customBVideoDialog) {
        dialog = customBVideoDialog;
    }

    public final void show(@NotNull final Activity context, int maxLimitMins, int date, @NotNull final ContinueListener listener) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(listener, "onContinuePlayListener");
        if (maxLimitMins == -1) {
            return;
        }
        // Only BaseActivity2 screens check for an earlier dialog: one still showing blocks a
        // second, and a hidden one is dismissed before it is replaced.
        if (context instanceof BaseActivity2 && dialog != null) {
            if (dialog.isShowing()) {
                return;
            }
            dialog.dismiss();
        }
        timeLimitBuilder = new CustomBVideoDialog.Builder(context);
        if (date == 0) {
            String titleFormat = context.getString(R.string.time_limit_tips_2);
            // The format string takes maxLimitMins twice.
            String title = String.format(titleFormat, maxLimitMins, maxLimitMins);
            timeLimitBuilder.setTitle(title);
            timeLimitBuilder.setPositiveButton(R.string.close, (dialog, which) -> {
                TimeLimitDialogs.INSTANCE.onExitClick(context,dialog, which);
            });
            dialog = timeLimitBuilder.createDialog(1);
            // Resets the title text to a normal, non-bold typeface in this variant only.
            View titleView = timeLimitBuilder.dialogView.findViewById(R.id.title);
            Intrinsics.checkNotNullExpressionValue(titleView, "timeLimitBuilder.layout.findViewById(R.id.title)");
            ((TextView) titleView).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        } else {
            String titleFormat = context.getString(R.string.time_limit_continue_tips_1);
            String title = String.format(titleFormat, maxLimitMins);
            timeLimitBuilder.setTitle(title);
            timeLimitBuilder.setNegativeButton(R.string.close, (dialog, which) -> {
                TimeLimitDialogs.INSTANCE.onCloseClick(context,dialog, which);
            });
            timeLimitBuilder.setPositiveButton(R.string.continue_study, (dialog, which) -> {
                TimeLimitDialogs.INSTANCE.onContinueClick(listener,dialog, which);
            });
            dialog = timeLimitBuilder.createDialog(0);
        }
        Dialog timeLimitDialog = dialog;
        if (timeLimitDialog != null) {
            timeLimitDialog.setOnKeyListener((dialog, keyCode, event) -> {
                return TimeLimitDialogs.onBackKey(context, dialog, keyCode, event);
            });
            // Cancel by back key or outside touch is turned off, so the buttons and onBackKey are
            // the only exits.
            timeLimitDialog.setCancelable(false);
            timeLimitDialog.setCanceledOnTouchOutside(false);
            timeLimitDialog.setCancelable(false);
            timeLimitDialog.show();
        }
    }

    @SensorsDataInstrumented
    public static void onExitClick(@NotNull Activity context, DialogInterface dialogInterface, int which) {
        context.onBackPressed();
        dialogInterface.dismiss();
        SensorsDataAutoTrackHelper.trackDialog(dialogInterface, which);
    }

    @SensorsDataInstrumented
    public static void onCloseClick(@NotNull Activity context, DialogInterface dialogInterface, int which) {
        context.onBackPressed();
        dialogInterface.dismiss();
        SensorsDataAutoTrackHelper.trackDialog(dialogInterface, which);

    }

    @SensorsDataInstrumented
    public static void onContinueClick(@NotNull ContinueListener listener, DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
        listener.onContinuePlay();
        SensorsDataAutoTrackHelper.trackDialog(dialogInterface, which);
    }

    /**
     * Returns false, so the key event is not consumed and the dialog still receives it.
     */
    public static boolean onBackKey(@NotNull Activity context, DialogInterface dialog, int keyCode, KeyEvent event) {
        // The repeat check makes a held back key act only once.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            context.onBackPressed();
            dialog.dismiss();
        }
        return false;
    }
}
