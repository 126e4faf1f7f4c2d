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

import java.util.Arrays;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.StringCompanionObject;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import base.BaseActivity2;

public final class TimeLimitDialogs {
    @NotNull
    public static final TimeLimitDialogs INSTANCE = new TimeLimitDialogs();
    /**
     * Static and shared by every activity; it holds the last dialog built.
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

    /**
     * maxLimitMins of -1 shows nothing. date 0 builds a close-only dialog; any other date builds
     * close and continue buttons.
     */
    public final void show(@NotNull final Activity context, int maxLimitMins, int date, @NotNull final ContinueListener listener) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(listener, "onContinuePlayListener");
        if (maxLimitMins == -1) {
            return;
        }
        // The duplicate check only applies to BaseActivity2. A dialog that is still showing is
        // left as is. A hidden one is dismissed before it is replaced. For other activities, the
        // old reference is simply overwritten.
        if (context instanceof BaseActivity2 && dialog != null) {
            Dialog dialog2 = dialog;
            Intrinsics.checkNotNull(dialog2);
            if (dialog2.isShowing()) {
                return;
            }
            Dialog dialog3 = dialog;
            Intrinsics.checkNotNull(dialog3);
            dialog3.dismiss();
        }
        // The builder is assigned here, so the null branches below are never taken.
        timeLimitBuilder = new CustomBVideoDialog.Builder(context);
        CustomBVideoDialog.Builder builder = null;
        if (date == 0) {
            CustomBVideoDialog.Builder builder2 = timeLimitBuilder;
            if (builder2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("timeLimitBuilder");
                builder2 = null;
            }
            StringCompanionObject stringCompanion = StringCompanionObject.INSTANCE;
            String string = context.getString(R.string.time_limit_tips_2);
            Intrinsics.checkNotNullExpressionValue(string, "context.getString(R.string.time_limit_tips_2)");
            // The limit fills both format arguments. For example, 30 puts 30 in each placeholder.
            Object[] object = new Object[2];
            object[0] = Integer.valueOf(maxLimitMins);
            object[1] = Integer.valueOf(maxLimitMins);
            String format = String.format(string, Arrays.copyOf(object, 2));
            Intrinsics.checkNotNullExpressionValue(format, "format(format, *args)");
            builder2.setTitle(format);
            CustomBVideoDialog.Builder builder3 = timeLimitBuilder;
            if (builder3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("timeLimitBuilder");
                builder3 = null;
            }
            builder3.setPositiveButton(R.string.close, (dialog, which) -> {
                TimeLimitDialogs.INSTANCE.onExitClick(context,dialog, which);
            });
            CustomBVideoDialog.Builder builder4 = timeLimitBuilder;
            if (builder4 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("timeLimitBuilder");
                builder4 = null;
            }
            dialog = builder4.createDialog(1);
            CustomBVideoDialog.Builder builder5 = timeLimitBuilder;
            if (builder5 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("timeLimitBuilder");
            } else {
                builder = builder5;
            }
            // Resets the title to the normal, non-bold style after the dialog is created.
            View findViewById = builder.dialogView.findViewById(R.id.title);
            Intrinsics.checkNotNullExpressionValue(findViewById, "timeLimitBuilder.layout.findViewById(R.id.title)");
            ((TextView) findViewById).setTypeface(Typeface.defaultFromStyle(0));
        } else {
            CustomBVideoDialog.Builder builder6 = timeLimitBuilder;
            if (builder6 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("timeLimitBuilder");
                builder6 = null;
            }
            StringCompanionObject stringCompanion2 = StringCompanionObject.INSTANCE;
            String string2 = context.getString(R.string.time_limit_continue_tips_1);
            Intrinsics.checkNotNullExpressionValue(string2, "context.getString(R.stri…me_limit_continue_tips_1)");
            Object[] object2 = new Object[1];
            object2[0] = Integer.valueOf(maxLimitMins);
            String format2 = String.format(string2, Arrays.copyOf(object2, 1));
            Intrinsics.checkNotNullExpressionValue(format2, "format(format, *args)");
            builder6.setTitle(format2);
            CustomBVideoDialog.Builder builder7 = timeLimitBuilder;
            if (builder7 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("timeLimitBuilder");
                builder7 = null;
            }
            builder7.setNegativeButton(R.string.close, (dialog, which) -> {
                TimeLimitDialogs.INSTANCE.onCloseClick(context,dialog, which);
            });
            CustomBVideoDialog.Builder builder8 = timeLimitBuilder;
            if (builder8 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("timeLimitBuilder");
                builder8 = null;
            }
            builder8.setPositiveButton(R.string.continue_study, (dialog, which) -> {
                TimeLimitDialogs.INSTANCE.onContinueClick(listener,dialog, which);
            });
            CustomBVideoDialog.Builder builder9 = timeLimitBuilder;
            if (builder9 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("timeLimitBuilder");
            } else {
                builder = builder9;
            }
            dialog = builder.createDialog(0);
        }
        Dialog dialog4 = dialog;
        if (dialog4 != null) {
            // Pressing back does the same as the close button. Returning false leaves default
            // handling in place, but the dialog is not cancelable, so that handling does not
            // dismiss it.
            dialog4.setOnKeyListener((dialog, keyCode, event) -> {
                return TimeLimitDialogs.onBackKey(context, dialog, keyCode, event);
            });
            // Not cancelable and not closable by an outside touch, so only the buttons or the back
            // handler can close it.
            dialog4.setCancelable(false);
            dialog4.setCanceledOnTouchOutside(false);
            dialog4.setCancelable(false);
            dialog4.show();
        }
    }

    @SensorsDataInstrumented
    public static void onExitClick(@NotNull Activity context, DialogInterface dialogInterface, int which) {
        Intrinsics.checkNotNullParameter(context, "$context");
        // The activity's back handling runs before the dialog is dismissed.
        context.onBackPressed();
        dialogInterface.dismiss();
        SensorsDataAutoTrackHelper.trackDialog(dialogInterface, which);
    }

    @SensorsDataInstrumented
    public static void onCloseClick(@NotNull Activity context, DialogInterface dialogInterface, int which) {
        Intrinsics.checkNotNullParameter(context, "$context");
        context.onBackPressed();
        dialogInterface.dismiss();
        SensorsDataAutoTrackHelper.trackDialog(dialogInterface, which);

    }

    @SensorsDataInstrumented
    public static void onContinueClick(@NotNull ContinueListener listener, DialogInterface dialogInterface, int which) {
        Intrinsics.checkNotNullParameter(listener, "$onContinuePlayListener");
        dialogInterface.dismiss();
        listener.onContinuePlay();
        SensorsDataAutoTrackHelper.trackDialog(dialogInterface, which);
    }

    public static boolean onBackKey(@NotNull Activity context, DialogInterface dialog, int keyCode, KeyEvent event) {
        Intrinsics.checkNotNullParameter(context, "$context");
        // keyCode 4 is the back key. The repeat check makes a held key act only once.
        if (keyCode == 4 && event.getRepeatCount() == 0) {
            context.onBackPressed();
            dialog.dismiss();
        }
        return false;
    }
}
