package floatview;

import android.view.View;

/** What a FloatViewLayout floats: its view, its offset from the bottom-right corner (dp), drag and click. */
public interface FloatViewCallback {
    boolean isDraggable();

    int getOffsetX();

    int getOffsetY();

    View getContentView();

    void onClick(View view);
}
