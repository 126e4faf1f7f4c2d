/*
 * Callback contract that delivers a ready Drawable through one method.
 */
package image;

import android.graphics.drawable.Drawable;

/**
 * drawable 回调
 */
public interface DrawableCallback {
    void onDrawableReady(Drawable drawable);
}
