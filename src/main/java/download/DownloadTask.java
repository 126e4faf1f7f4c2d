/*
 * Downloads a URL into a local file through several concurrent HTTP Range requests, each writing
 * its slice at its own offset. fetchContentLength sends a GET only to read the body length, closes
 * the body and calls startDownload. That method recreates the file, splits the length into
 * threadCount parts and hands them to downloadInParts. It merges one stream per range and reports
 * start, progress, completion or the first error to the DownloadListener. Every range subscription
 * goes into the shared CompositeDisposable so cancel can stop them, and downloadedSize is summed
 * across ranges under a lock on the task.
 */
package download;

import android.os.Handler;
import android.os.Message;

import com.zalvodex.guorentong.myapplication.bean.DownloadProgressBean;
import com.zalvodex.guorentong.myapplication.common.network.RetrofitUtil;

import app.util.LogUtils;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.observers.DisposableObserver;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.ref.WeakReference;
import java.math.BigDecimal;

import okhttp3.ResponseBody;

public class DownloadTask {
    /**
     * The message code ProgressHandler acts on.
     */
    public static final int MSG_PROGRESS = 1;
    /**
     * Passed in by the caller and shared with it; cancel disposes the whole composite.
     */
    public CompositeDisposable disposables;
    /**
     * Assigned only in fetchContentLength from the response; OkHttp reports -1 when the length is
     * unknown. Progress fractions divide by this field.
     */
    public long totalSize;
    public long contentLength = 0;//文件大小;
    /**
     * Running byte count over all ranges, reset to zero by startDownload before any range starts.
     */
    public long downloadedSize = 0;//已下载大小;
    public String url = "";
    public String savePath;
    /**
     * Number of ranges the file is split into, and the divisor for each part's size.
     */
    public int threadCount = 5;
    public DownloadListener listener;
    /**
     * Handler's no-argument constructor binds to the current thread's Looper, so a task must be
     * constructed on a thread that has one.
     */
    public ProgressHandler handler = new ProgressHandler(this);

    public DownloadTask(CompositeDisposable disposables, String url, String savePath) {
        this.disposables = disposables;
        this.url = url;
        this.savePath = savePath;
    }

    // 分段下载
    private long downloadInParts(Long total, File destFile, long partSize) {
        // 下载开始
        if (listener != null) {
            // Called once, before any range request is made.
            listener.onStart(url, destFile.getPath(), total);
        }
        // 计算每个线程下载的部分
        Observable mObservabe = null;
        // 启动多个线程下载文件的不同部分
        for (int i = 0; i < threadCount; i++) {
            // 计算当前线程下载的开始位置和结束位置;
            long start = i * partSize;
            // Worked example: total 1003, threadCount 5, partSize 200 gives starts 0, 200, 400,
            // 600, 800; the last part becomes 1003 - 800 = 203 bytes, so its range is
            // bytes=800-1002.
            if (i == threadCount - 1) {
                // 最后一个线程需要处理任何剩余的字节;
                partSize = total - (partSize * (threadCount - 1));
            }
            // HTTP Range end positions are inclusive, hence the minus one.
            String range = "bytes=" + start + "-" + (start + partSize - 1);
            LogUtils.log("------range-------", "downoadTask: " + range);
            // mergeWith runs all ranges at once; the merged stream completes only after every
            // range completes and fails on the first range error.
            if (mObservabe == null) {
                mObservabe = this.downloadRange(destFile, start, range);
            } else {
                mObservabe = mObservabe.mergeWith(this.downloadRange(destFile, start, range));
            }
        }
        if (mObservabe != null) {
            // This only moves the subscribe call; each range still makes its request on io and is
            // observed on computation, so the observer callbacks and listener calls below run on a
            // computation thread.
            Observable observable = mObservabe.subscribeOn(AndroidSchedulers.mainThread());
            observable.subscribe(new DisposableObserver() {
                @Override
                public void onNext(@NonNull Object o) {
                    LogUtils.log("-----error11-----", "onNext");
                }

                @Override
                public void onError(@NonNull Throwable e) {
                    // The first failing range ends the merged stream, and its error goes to the
                    // listener once.
                    LogUtils.log("-----error11-----", "onResponse: " + e.getMessage());
                    if (listener != null) {
                        listener.onError2(e);
                    }
                }

                @Override
                public void onComplete() {
                    // Reached only after every range has written all its bytes.
                    LogUtils.log("-----error11-----", "onComplete");
                    if (listener != null) {
                        listener.onComplete2(url, destFile.getPath(), total);
                    }
                }
            });
        }


        // After the loop this holds the last part's size (203 in the example above); startDownload
        // ignores it.
        return partSize;
    }

    // 分段下载文件的一部分
    private Observable downloadRange(File destFile, long start, String range) {

        // Returns a cold Observable: the Range request runs on io, the body is written on
        // computation, and the subscription is added to disposables so cancel stops this range.
        Observable mObservabe = RetrofitUtil.Companion.getInstance().getApiService().downloadFileRange(url, range).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).map(new Function<ResponseBody, ResponseBody>() {
            @Override
            public ResponseBody apply(@NonNull ResponseBody responseBody) throws Throwable {
                return responseBody;
            }
        }).observeOn(Schedulers.computation()).doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {
                disposables.add(disposable);
            }
        }).doOnNext(new Consumer<ResponseBody>() {
            @Override
            public void accept(ResponseBody responseBody) throws Exception {
                LogUtils.log("-----error-----", "onResponse: 进来了");
                // try-with-resources closes the body, the stream and the file on both success and
                // failure.
                try (ResponseBody body = responseBody;
                     BufferedInputStream is = new BufferedInputStream(responseBody.byteStream());
                     RandomAccessFile destFileAccess = new RandomAccessFile(destFile, "rwd")) {
                    // Each range opens its own RandomAccessFile and seeks to its start, so
                    // concurrent ranges write disjoint slices without sharing a file pointer;
                    // "rwd" writes content synchronously to storage.
                    destFileAccess.seek(start);
                    int len;
                    // Reads in 8 KiB chunks; one progress update is made per chunk.
                    byte[] buffer = new byte[1024 * 8];
                    while ((len = is.read(buffer)) != -1) {
                        destFileAccess.write(buffer, 0, len);
                        long downloaded;
                        // Several ranges run on computation threads at once, so the shared counter
                        // is updated under the task's lock and copied to a local for a consistent
                        // value in the bean.
                        synchronized (DownloadTask.this) {
                            if (downloadedSize < 0) {
                                downloadedSize = 0;
                            }
                            downloadedSize += len;
                            downloaded = downloadedSize;
                        }
                        Message msg = Message.obtain();
                        msg.what = MSG_PROGRESS;
                        DownloadProgressBean progressBean = new DownloadProgressBean();
                        progressBean.setDownloadSize(downloaded);
                        progressBean.setDownloadURL(url);
                        progressBean.setSavePath(savePath);
                        progressBean.setTotalSize(totalSize);
                        long downPercent = downloadedSize / (totalSize);
                        // Progress as a 0..1 fraction rounded half-up to two decimals.
                        // For example, 512 of 1003 gives 0.51. The totalSize field must be
                        // non-zero, or the division throws and the catch below ends this range's
                        // loop.
                        BigDecimal downloadedBytes = new BigDecimal(Double.toString(downloaded));
                        BigDecimal totalBytes = new BigDecimal(Double.toString(totalSize));
                        progressBean.setProgress(downloadedBytes.divide(totalBytes, 2, BigDecimal.ROUND_HALF_UP).floatValue());
                        msg.obj = progressBean;
                        if (listener != null) {
                            // Called directly on the computation thread, once per chunk read.
                            listener.onProgress(progressBean);
                        }
                        LogUtils.log("-----error-----", "accept: PROGRESS-------" + downloadedSize);
                        LogUtils.log(Thread.currentThread() + "-----len-----", "onResponse: " + start + len);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Rethrowing fails doOnNext, so the error travels down the merged stream to
                    // the observer's onError.
                    throw e;
                }
            }
        });
        return mObservabe;
    }

    /**
     * Splits the file the same way as downloadInParts, but starts each range as its own
     * subscription through RetrofitClient, with no merging, disposables or listener calls.
     */
    private void downloadByRanges(Long total, File destFile, long partSize, DownloadListener listener) {
        // 计算每个线程下载的部分
        // 启动多个线程下载文件的不同部分
        for (int i = 0; i < threadCount; i++) {
            // 计算当前线程下载的开始位置和结束位置;
            long start = i * partSize;
            if (i == threadCount - 1) {
                // 最后一个线程需要处理任何剩余的字节;
                partSize = total - (partSize * (threadCount - 1));
            }
            String range = "bytes=" + start + "-" + (start + partSize - 1);
            LogUtils.log("------range-------", "downoadTask: " + range);
            downloadRangeToFile(destFile, start, range);
        }

    }

    // 分段下载文件的一部分
    private void downloadRangeToFile(File destFile, long start, String range) {
        // Request, write and callbacks all run on io threads; this subscription is not added to
        // disposables.
        RetrofitClient.getInstance().apiService.downloadFileRange(url, range)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                        LogUtils.log("-----error-----", "onSubscribe");
                    }

                    @Override
                    public void onNext(@NonNull ResponseBody responseBody) {
                        try {
                            LogUtils.log("-----error-----", "onResponse: 进来了");
                            BufferedInputStream is = new BufferedInputStream(responseBody.byteStream());
                            RandomAccessFile destFileAccess = new RandomAccessFile(destFile, "rwd");
                            destFileAccess.seek(start);

                            int len;
                            byte[] buffer = new byte[1024 * 8];
                            while ((len = is.read(buffer)) != -1) {
                                destFileAccess.write(buffer, 0, len);
                                if (downloadedSize < 0) {
                                    downloadedSize = 0;
                                }
                                downloadedSize += len;
                                LogUtils.log(Thread.currentThread() + "-----len-----", "onResponse: " + start + len);
                            }
                        } catch (Exception e) {
                            // Errors are only printed and the stream itself does not fail.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        LogUtils.log("-----error-----", "onResponse: " + e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        LogUtils.log("-----error-----", "onComplete");
                    }
                });

    }

    /**
     * A disposed CompositeDisposable stays disposed and disposes anything added later, so the same
     * instance cannot run another download.
     */
    public void cancel() {
        disposables.dispose();
    }

    /**
     * Holds the task weakly so queued messages do not keep it alive; a MSG_PROGRESS message is
     * passed to the listener on the handler's thread and dropped once the task is collected.
     */
    public static class ProgressHandler extends Handler {
        public final WeakReference<DownloadTask> outerRef;

        public ProgressHandler(DownloadTask outer) {
            outerRef = new WeakReference<DownloadTask>(outer);
        }

        @Override
        public void handleMessage(Message msg) {
            DownloadTask outer = outerRef.get();
            super.handleMessage(msg);
            if (outer != null && msg.what == MSG_PROGRESS) {
                DownloadProgressBean progressBean = (DownloadProgressBean) msg.obj;
                if (outer.listener != null) {
                    outer.listener.onProgress(progressBean);
                }
            }
        }
    }

    /**
     * 开始下载
     */
    public void startDownload(Long totalSize) {

        // Deleting first removes bytes left by an earlier download; the ranges then extend the
        // file as they write at their offsets.
        File destFile = new File(savePath);
        destFile.delete();
        if (!destFile.exists()) {
            try {
                // A failure here is only printed; opening the file in "rwd" mode later also
                // creates it if it is missing.
                destFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        contentLength = totalSize;
        LogUtils.log("------length-------", "downoadTask: " + totalSize);
        // Integer division, e.g. 1003 / 5 = 200, with the remainder given to the last part in
        // downloadInParts.
        long partSize = totalSize / threadCount;
        // Reset before the ranges start because they only add to it.
        downloadedSize = 0;
        downloadInParts(totalSize, destFile, partSize);

    }

    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }

    /**
     * Reads the length from the headers of a streamed GET, then starts the download on the io thread. Errors are
     * only logged and no listener call is made.
     */
    public void fetchContentLength() {
        // The body is closed as soon as its length is read, so this full GET serves only to learn
        // the size.
        RetrofitUtil.Companion.getInstance().getApiService().downloadFile(url)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        disposables.add(disposable);
                    }
                })
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(@NonNull io.reactivex.rxjava3.disposables.Disposable d) {
                        LogUtils.log("-----onSubscribe-------", "onSubscribe: ");
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        LogUtils.log("-----onNext-------", "onNext:----------- " + responseBody.contentLength());
                        totalSize = responseBody.contentLength();
                        responseBody.close();
                        // Runs on an io thread, so onStart and the merged subscription start from
                        // there.
                        startDownload(totalSize);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        LogUtils.log("-----onError-------", "onError:----------- " + e.getMessage());

                    }

                    @Override
                    public void onComplete() {
                        LogUtils.log("-----onComplete-------", "onComplete: ");
                    }
                });
    }

    /**
     * onStart is called once, onProgress once per chunk from computation threads, then either
     * onComplete2 after all ranges or onError2 on the first failure; only the downloadInParts path
     * calls them.
     */
    public interface DownloadListener {
        void onStart(String downloadUrl, String savePath, Long totalSize);

        void onProgress(DownloadProgressBean progressBean);

        void onComplete2(String downloadUrl, String savePath, Long totalSize);

        void onError2(Throwable throwable); // 下载错误
    }
}
