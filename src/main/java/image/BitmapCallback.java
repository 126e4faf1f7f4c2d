/*
 * Callback contract that delivers a ready Bitmap through one method.
 */
package image;

import android.graphics.Bitmap;

/**
 * bitmap 回调
 */
public interface BitmapCallback {
    void onBitmapReady(Bitmap bitmap);
}
