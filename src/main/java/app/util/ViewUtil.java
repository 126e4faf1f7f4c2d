/*
 * View helpers that convert dp to pixels, format floats to at most one or two decimals, measure a
 * window's visible height, and show a DialogFragment by tag without stacking duplicates.
 * showDialog and showDialogBlocking share one lookup: reuse a fragment found by tag unless it is
 * visible, rebuild it if it is already added, then commit with state loss allowed. showDialogAsync
 * hands showDialogBlocking to a Task, and showDialogBlocking then sleeps half a second while
 * holding the class lock.
 */
package app.util;

import android.content.Context;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.Window;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import concurrent.Task;

public class ViewUtil {

    public interface DialogFactory<T extends DialogFragment> {
        T build();
    }

    // the corresponding unit is PX rather than DP
    public static int dpToPx(Context context, float dpValue) {
        // The cast truncates. For example, 1.5 dp at density 2.75 gives 4.125, which becomes 4 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, context.getResources().getDisplayMetrics());
    }

    public static String formatFloatOneDecimal(float num) {
        int tempint = (int) num;
        // A whole number prints without a fraction: 3.0f gives "3". Otherwise the value is rounded
        // to one decimal: 2.46f gives round(24.6) = 25, then 2.5, printed as "2.5".
        if (num == tempint)
            return String.valueOf(tempint);
        else {
            return String.valueOf(Math.round(num * 10.0F) / 10.0);
        }
    }

    public static String formatFloatTwoDecimals(float num) {
        int tempint = (int) num;
        if (num == tempint) {
            return String.valueOf(tempint);
        } else {
            // Same as above to two decimals: 1.257f gives round(125.7) = 126, then "1.26".
            return String.valueOf(Math.round(num * 100.0F) / 100.0);
        }
    }

    public static int getVisibleHeight(Window window) {
        Rect r = new Rect();
        // The visible display frame leaves out the areas covered by system bars and the soft
        // keyboard, so the height shrinks while the keyboard is up.
        window.getDecorView().getWindowVisibleDisplayFrame(r);
        return r.height();
    }

    public static <T extends DialogFragment> void showDialog(FragmentManager fm, DialogFactory<T> dialogFactory, String tag) {
        DialogFragment dialog = (DialogFragment) fm.findFragmentByTag(tag);
        if (null == dialog) {
            dialog = dialogFactory.build();
        } else {
            // A fragment already visible under this tag means nothing is shown again.
            if (dialog.isVisible()) {
                return;
            }
        }
        // A fragment that is added but not visible is dismissed and replaced by a fresh one,
        // because the same fragment cannot be added twice.
        if (dialog.isAdded()) {
            dialog.dismiss();
            dialog = dialogFactory.build();
        }
        try {
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.add(dialog, tag);
            // Allows the commit after the host's state has been saved, at the cost of the dialog
            // possibly being lost when the host is restored.
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
            LogUtils.e("ViewUtil", e);
        }
    }

    /**
     * The lock is held only while the Task is created and started, not while the dialog is shown.
     */
    public synchronized static <T extends DialogFragment> void showDialogAsync(final FragmentManager fm, final DialogFactory<T> dialogFactory, final String tag) {
        new Task<Void>() {
            @Override
            public Void call() throws Exception {
                ViewUtil.showDialogBlocking(fm, dialogFactory, tag);
                return null;
            }
        }.execute();
    }

    public synchronized static <T extends DialogFragment> void showDialogBlocking(final FragmentManager fm, final DialogFactory<T> dialogFactory, final String tag) {
        DialogFragment dialog = (DialogFragment) fm.findFragmentByTag(tag);
        if (null == dialog) {
            dialog = dialogFactory.build();
        } else {
            if (dialog.isVisible()) {
                return;
            }
        }
        if (dialog.isAdded()) {
            dialog.dismiss();
            dialog = dialogFactory.build();
        }
        try {
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.add(dialog, tag);
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
            LogUtils.e("ViewUtil", e);
        }
        try {
            // commit runs asynchronously, so the fragment may not be found by tag right away. The
            // pause is taken inside the synchronized method, so the next caller waits at least 500
            // ms.
            Thread.sleep(500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
