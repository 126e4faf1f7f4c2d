/*
 * Resizes the activity's content view to the visible window height while the soft keyboard is
 * shown, and restores its first measured height when the keyboard hides. A global layout listener
 * on the first child of android.R.id.content records that height once. On every layout it compares
 * the visible display frame height with the root view height, and a difference over a quarter of
 * the root counts as the keyboard being shown. The listener keeps the helper reachable, so
 * assistActivity needs no stored reference, but it must run after the content view is set.
 */
package app.util;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class SoftKeyboardHelper {
    public View contentView;
    public boolean firstLayout = true;
    public int usableHeightPrevious;
    public FrameLayout.LayoutParams contentLayoutParams;
    public int fullHeight;
    /**
     * Added to the keyboard-shown height on KITKAT and later; it stays 0 unless a caller assigns
     * it.
     */
    public int extraHeight;

    public SoftKeyboardHelper(Activity act) {
        FrameLayout content = (FrameLayout) act.findViewById(android.R.id.content);
        contentView = content.getChildAt(0);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver
                .OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (firstLayout) {
                    // 记录初始高度，软键盘隐藏后恢复为该高度
                    fullHeight = contentView.getHeight();
                    firstLayout = false;
                }
                possiblyResizeChildOfContent();
            }
        });
        // Read after the listener is registered, but the listener fires only on a later layout
        // pass, so this is set before the first resize.
        contentLayoutParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
    }

    public static void assistActivity(Activity act) {
        new SoftKeyboardHelper(act);
    }

    private int computeUsableHeight() {
        Rect r = new Rect();
        contentView.getWindowVisibleDisplayFrame(r);
        return (r.bottom - r.top);
    }

    private void possiblyResizeChildOfContent() {
        int usableHeightNow = computeUsableHeight();
        // usableHeightPrevious starts at 0, so the first layout always resizes; later passes act
        // only when the visible height changes.
        if (usableHeightNow != usableHeightPrevious) {
            int usableHeightSansKeyboard = contentView.getRootView().getHeight();
            int heightDifference = usableHeightSansKeyboard - usableHeightNow;
            // Example: root 2000 and visible 1200 give a difference of 800, over 2000/4 = 500, so
            // the content height becomes 1200 plus extraHeight.
            if ((double) heightDifference > (usableHeightSansKeyboard / 4)) {
                // handle keyboard show state
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    contentLayoutParams.height = usableHeightSansKeyboard - heightDifference +
                            extraHeight;
                } else {
                    contentLayoutParams.height = usableHeightSansKeyboard - heightDifference;
                }
            } else {
                // keyboard probably just became hidden
                contentLayoutParams.height = fullHeight;
            }
            contentView.requestLayout();
            usableHeightPrevious = usableHeightNow;
        }
    }
}
