package app.util;

import android.content.Context;

import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

/**
 * Image downloader for the image loader with the given connect and read timeouts (milliseconds).
 */
public class TimeoutImageDownloader extends BaseImageDownloader {

    public TimeoutImageDownloader(Context context, int connectTimeout, int readTimeout) {
        super(context, connectTimeout, readTimeout);
    }
}
