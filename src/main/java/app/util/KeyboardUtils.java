/*
 * Shows or hides the soft keyboard for a view, and watches an activity's window to report keyboard
 * changes. registerKeyboardListener attaches a global layout listener to the decor view. On each
 * layout pass it measures the gap between the visible frame's bottom and the root view's height.
 * It calls the listener only when the open or closed state flips.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

/**
 * Soft keyboard helpers: show or hide it for a view, and report when it opens or closes in an
 * activity (the visible frame of the window shrinks by more than a fifth of the screen).
 */
public class KeyboardUtils {

    public interface KeyboardListener {
        void keyBoardShow(int keyboardHeight);

        void keyBoardHide(int keyboardHeight);
    }

    public static void registerKeyboardListener(Activity activity, final KeyboardListener listener) {
        final View root = activity.getWindow().getDecorView();
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // Starts false, so layouts with the keyboard closed report nothing until it first
            // opens.
            private boolean shown;

            @Override
            public void onGlobalLayout() {
                Rect frame = new Rect();
                root.getWindowVisibleDisplayFrame(frame);
                int screenHeight = root.getRootView().getHeight();
                int keyboardHeight = screenHeight - frame.bottom;
                // Example: a 2000 px root with the frame bottom at 1200 gives 800 > 400, so the
                // keyboard counts as open; a 100 px gap for a navigation bar stays under 400 and
                // counts as closed.
                boolean nowShown = keyboardHeight > screenHeight / 5;
                if (nowShown == shown) return;
                shown = nowShown;
                if (nowShown) {
                    listener.keyBoardShow(keyboardHeight);
                } else {
                    listener.keyBoardHide(keyboardHeight);
                }
            }
        });
    }

    public static void showKeyboard(View view, boolean show, Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null || view == null) return;
        if (show) {
            // The view takes focus first because showSoftInput acts on the view that has focus.
            view.requestFocus();
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        } else {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
