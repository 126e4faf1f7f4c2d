package com.zalvodex.guorentong.myapplication.common.imageloaderUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.zalvodex.guorentong.myapplication.R;

import java.io.File;

/**
 * The app's image loader over Universal Image Loader (configured in MyApplication): network images
 * with a placeholder chosen by type, drawable resources, rounded images, blocking download.
 */
public final class ImageLoader {
    private static final ImageLoader INSTANCE = new ImageLoader();

    private ImageLoader() {
    }

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    /** Placeholder by type: 0 project, 1 live, 2 video, other types the plain default. */
    private static int placeholder(int type) {
        switch (type) {
            case 0:
                return R.drawable.project_default;
            case 1:
                return R.drawable.live_default;
            case 2:
                return R.drawable.play_video_default;
            default:
                return R.drawable.bg_default_common;
        }
    }

    private static DisplayImageOptions options(int type, int cornerRadiusPx) {
        DisplayImageOptions.Builder b = new DisplayImageOptions.Builder()
                .showImageOnLoading(placeholder(type)).showImageForEmptyUri(placeholder(type))
                .showImageOnFail(placeholder(type)).cacheInMemory(true).cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565);
        if (cornerRadiusPx > 0) b.displayer(new RoundedBitmapDisplayer(cornerRadiusPx));
        return b.build();
    }

    /** Shows the image at url, with the placeholder of placeholderType while loading or on failure. */
    public void loadImage(Context context, String url, ImageView view, int placeholderType) {
        if (view == null) return;
        com.nostra13.universalimageloader.core.ImageLoader uil = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
        if (url == null || url.isEmpty() || !uil.isInited()) {
            view.setImageResource(placeholder(placeholderType));
            return;
        }
        uil.displayImage(url, view, options(placeholderType, 0));
    }

    /** As loadImage with corners rounded by cornerDp. */
    public void loadRoundedImage(Context context, String url, ImageView view, int cornerDp) {
        int px = Math.round(cornerDp * context.getResources().getDisplayMetrics().density);
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(url, view, options(-1, px));
    }

    /** Shows a drawable resource. */
    public void loadResImage(Context context, int drawableRes, ImageView view) {
        view.setImageResource(drawableRes);
    }

    /** Downloads the image (blocking; not on the main thread) and returns its file in the disk cache, or null. */
    public File syncDownImage(Context context, String url) {
        com.nostra13.universalimageloader.core.ImageLoader uil = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
        if (uil.loadImageSync(url, options(-1, 0)) == null) return null;
        return DiskCacheUtils.findInCache(url, uil.getDiskCache());
    }

    /** Stops a load still running for view (a recycled row), so it does not show an earlier image. */
    public void clearImage(Context context, ImageView view) {
        com.nostra13.universalimageloader.core.ImageLoader uil = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
        if (uil.isInited()) uil.cancelDisplayTask(view);
    }

    public void clearMemoryCache() {
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().clearMemoryCache();
    }

    public void clearDiskCache() {
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().clearDiskCache();
    }

    /**
     * Shows the image at url with a drawable placeholder, bypassing the caches when skipCache is
     * set, and reports start, success and failure to the listener.
     */
    public void loadImage(Context context, String url, final ImageView view, int placeholderRes, boolean skipCache,
                          final image.ImageStatusListener listener) {
        com.nostra13.universalimageloader.core.ImageLoader uil = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
        if (url == null || url.isEmpty() || !uil.isInited()) {
            view.setImageResource(placeholderRes);
            listener.onFailure(url, view, new IllegalStateException("no image to load"));
            return;
        }
        DisplayImageOptions o = new DisplayImageOptions.Builder().showImageOnLoading(placeholderRes)
                .showImageForEmptyUri(placeholderRes).showImageOnFail(placeholderRes)
                .cacheInMemory(!skipCache).cacheOnDisk(!skipCache).bitmapConfig(Bitmap.Config.RGB_565).build();
        uil.displayImage(url, view, o, new com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, android.view.View v) {
                listener.onStart(imageUri, view);
            }

            @Override
            public void onLoadingFailed(String imageUri, android.view.View v, com.nostra13.universalimageloader.core.assist.FailReason reason) {
                listener.onFailure(imageUri, view, new Exception(String.valueOf(reason.getType())));
            }

            @Override
            public void onLoadingComplete(String imageUri, android.view.View v, Bitmap bitmap) {
                listener.onSuccess(imageUri, new android.graphics.drawable.BitmapDrawable(view.getResources(), bitmap), view);
            }
        });
    }
}
