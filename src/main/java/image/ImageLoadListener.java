/*
 * Listener contract that reports either a loaded Drawable or a failure exception, each with its
 * URI and target ImageView.
 */
package image;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * 图片加载监听
 */
public interface ImageLoadListener {

    void onSuccess(String uri, Drawable drawable, ImageView imageView); // 加载成功

    void onFailure(String uri, ImageView imageView, Exception fail); // 加载失败

}
