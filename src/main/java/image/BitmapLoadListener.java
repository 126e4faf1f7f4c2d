/*
 * Turns a successful Drawable load into a Bitmap in onSuccess and passes it to showBitmap, a hook
 * that subclasses override.
 */
package image;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import app.util.BitmapUtils;

/**
 * 图片加载成功后，自动将 Drawable 转为 Bitmap 交给 showBitmap 处理;
 * 转换失败时回调 onFailure
 */
public class BitmapLoadListener implements ImageLoadListener {
    @Override
    public void onSuccess(String imageUrl, Drawable drawable, ImageView view) {
        // Any exception from drawableToBitmap, or from a subclass's showBitmap, lands in the catch
        // and goes to onFailure with the same URL and view.
        try {
            Bitmap bitmap = BitmapUtils.drawableToBitmap(drawable);
            showBitmap(imageUrl, bitmap, view);
        } catch (Exception e) {
            onFailure(imageUrl, view, e);
        }
    }

    @Override
    public void onFailure(String imageUrl, ImageView view, Exception e) {
        // 默认空实现，子类可覆盖以处理加载失败
    }

    /**
     * 默认空实现，子类可覆盖以展示转换后的 Bitmap
     */
    public void showBitmap(String imageUrl, Bitmap bitmap, ImageView view) {
    }
}
