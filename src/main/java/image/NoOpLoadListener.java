/*
 * ImageLoadListener whose success and failure callbacks both do nothing, for callers that must
 * pass a listener but need no result.
 */
package image;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * 图片载入监听空实现
 */
public class NoOpLoadListener implements ImageLoadListener {
    @Override
    public void onSuccess(String imageUri, Drawable drawable, ImageView imageView) {
    }

    @Override
    public void onFailure(String imageUri, ImageView imageView, Exception fail) {
    }
}
