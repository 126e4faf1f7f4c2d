/*
 * Adds a TextView over the activity's content frame at the anchor, animates it upward while
 * fading, and removes it when the animation ends. setTextInfo changes the text, colour and size
 * used by later show calls.
 */
package effect;

import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/** The "+1" that floats up from a liked item and fades out. */
public class PraiseEffect {
    private final Context context;
    private String text = "+1";
    private int textColor;
    private int textSizePx = 40;

    public PraiseEffect(Context context) {
        this.context = context;
    }

    public void setTextInfo(String text, int textColor, int textSizePx) {
        this.text = text;
        this.textColor = textColor;
        this.textSizePx = textSizePx;
    }

    /** Floats the text up from the anchor's place on the screen. */
    public void show(View anchor) {
        // Only an Activity has a content frame to draw into, so for any other context nothing is
        // shown.
        if (!(context instanceof Activity)) {
            return;
        }
        final ViewGroup root = ((Activity) context).findViewById(android.R.id.content);
        final TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextColor(textColor);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx);
        int[] anchorPos = new int[2];
        int[] rootPos = new int[2];
        anchor.getLocationOnScreen(anchorPos);
        root.getLocationOnScreen(rootPos);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Screen positions become coordinates inside the content frame by subtracting the frame's
        // screen origin. The text's left edge starts at the anchor's horizontal centre and its top
        // at the anchor's top. For example, an anchor at (300, 500) that is 100 wide, in a frame
        // at (0, 80), gives x=350 and y=420.
        tv.setX(anchorPos[0] - rootPos[0] + anchor.getWidth() / 2f);
        tv.setY(anchorPos[1] - rootPos[1]);
        root.addView(tv, lp);
        // At the default size of 40 px the text rises 80 px over 800 ms. The end action removes
        // the view, so repeated shows don't leave views behind.
        tv.animate().translationYBy(-textSizePx * 2f).alpha(0f).setDuration(800)
                .withEndAction(() -> root.removeView(tv)).start();
    }
}
