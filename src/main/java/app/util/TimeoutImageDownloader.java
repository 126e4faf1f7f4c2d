package app.util;

import android.content.Context;

import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

/** Universal Image Loader downloader with the given connect and read timeouts (ms). */
public class TimeoutImageDownloader extends BaseImageDownloader {
    public TimeoutImageDownloader(Context context, int connectTimeoutMs, int readTimeoutMs) {
        super(context, connectTimeoutMs, readTimeoutMs);
    }
}
