package gesture;

import android.view.MotionEvent;
import android.view.View;

/** A long press on a zoomable image; true when it was handled. */
public interface OnViewLongPressListener {
    boolean onLongPress(View view, MotionEvent event);
}
