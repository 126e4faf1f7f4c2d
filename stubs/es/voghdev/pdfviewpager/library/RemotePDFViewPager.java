// Replacement for PDFViewPager (es.voghdev.pdfviewpager.library): RemotePDFViewPager, a ViewPager that first downloads the
// PDF into the app's cache folder (under the URL's file name) and tells the listener; the listener then sets a
// PDFPagerAdapter. The download can be given (second constructor); by default it is an HTTP download.
package es.voghdev.pdfviewpager.library;

import android.content.Context;

import androidx.viewpager.widget.ViewPager;

import es.voghdev.pdfviewpager.library.remote.DownloadFile;
import es.voghdev.pdfviewpager.library.remote.DownloadFileUrlConnectionImpl;
import es.voghdev.pdfviewpager.library.util.FileUtil;

import java.io.File;

public class RemotePDFViewPager extends ViewPager {
    public RemotePDFViewPager(Context context, String pdfUrl, DownloadFile.Listener listener) {
        this(context, new DownloadFileUrlConnectionImpl(listener), pdfUrl);
    }

    public RemotePDFViewPager(Context context, DownloadFile downloadFile, String pdfUrl) {
        super(context);
        File destination = new File(context.getCacheDir(), FileUtil.extractFileNameFromURL(pdfUrl));
        downloadFile.download(pdfUrl, destination.getAbsolutePath());
    }
}
