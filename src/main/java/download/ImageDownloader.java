package download;

import android.content.Context;
import android.view.View;

import app.util.ImageSaver;
import app.util.StringUtils;

/**
 * Saves a picture shown on a page (e.g. a certificate) into the gallery and tells the user where it
 * went. One instance per screen: the screen calls {@link #release()} when it closes.
 */
public final class ImageDownloader {
    private static ImageDownloader instance;
    private final Context context;

    private ImageDownloader(Context context) {
        this.context = context;
    }

    public static synchronized ImageDownloader getInstance(Context context) {
        if (instance == null) instance = new ImageDownloader(context);
        return instance;
    }

    public static synchronized void release() {
        instance = null;
    }

    /** Downloads the image at url into the gallery; the toast is posted on the given view (main thread). */
    public void saveImage(View view, String url) {
        ImageSaver.saveImage(context, url, path -> view.post(() -> StringUtils.showToast(context, "保存成功，" + path)));
    }
}
