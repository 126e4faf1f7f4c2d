package image;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * 图片加载状态监听接口
 */

public interface ImageStatusListener {

    /** 开始加载 */
    void onStart(String uri, ImageView imageView);

    /** 图片加载成功 */
    void onSuccess(String uri, Drawable drawable, ImageView imageView);

    /** 图片加载失败 */
    void onFailure(String uri, ImageView imageView, Exception fail);

}
