/*
 * Uploads a local file to an object store bucket on a background thread and reports progress and
 * the outcome back on the Android main thread. A shared instance holds the client, which
 * initClient must create before upload is called. buildRequest attaches a progress listener to
 * each request. upload runs the blocking putObject on an RxJava io thread and sends the single
 * result, or any thrown error, to the caller's UploadCallback on the main thread.
 */
package app.util;

import android.app.Activity;
import android.content.Context;

import com.obs.services.ObsClient;
import com.obs.services.model.PutObjectRequest;
import com.obs.services.model.PutObjectResult;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.util.UUID;

public class ObsUploader {
    public ObsClient client;
    public static final String BUCKET_NAME = "zalvodex-public";
    public UploadCallback callback;
    public static ObsUploader instance;
    public static final String KEY_PREFIX = "guorent_android";
    /** The store's address; the backend stand-in's setting points it at its own server (path style: /bucket/key). */
    public static String endPointBase = "https://obs.cn-north-4.myhuaweicloud.com";

    /**
     * Lazily creates one shared instance on first call, and later calls return that same object.
     */
    public static ObsUploader getInstance() {
        if (instance == null) {
            instance = new ObsUploader();
        }
        return instance;
    }

    //设置上传监听
    private PutObjectRequest buildRequest(Context context, String filePath, final UploadCallback callback) {
        final String filePathName = filePath;
        // The file name is kept under a random folder, e.g. "/sdcard/a/photo.jpg" becomes
        // "guorent_android/<random id>/photo.jpg", so same-named files from different folders get
        // different keys.
        final String objectKey = KEY_PREFIX + "/" + UUID.randomUUID().toString() + "/" + FileUtils.getFileName(filePathName);
        final PutObjectRequest request = new PutObjectRequest(BUCKET_NAME, objectKey);
        request.setFile(new File(filePathName));
        // The listener keeps the request and callback so progress reports can name the request
        // they belong to.
        request.setProgressListener(new UploadProgressListener(this, context, callback, request));
        // The interval is in bytes: 200 * 1024 = 204800, so a 1 MB file gives about five progress
        // reports.
        request.setProgressInterval(200 * 1024L); //每200K回调一次
        return request;
    }

    //Initialize the OBS client.
    public void initClient() {
        String endPoint = endPointBase;
        String ak = "YOUR_ACCESS_KEY";
        String sk = "YOUR_SECRET_KEY";
        // The client talks to whatever endPointBase holds at this moment, so a changed endpoint
        // only takes effect after initClient runs again.
        client = new ObsClient(ak, sk, endPoint);
    }

    //Close the client.
    public void closeClient() {
        if (client != null) {
            try {
                client.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * upload calls onSuccess and onFailure on the main thread. onProgress reaches the main thread
     * through Activity.runOnUiThread.
     */
    public interface UploadCallback {
        void onSuccess(PutObjectRequest request, PutObjectResult result);
        void onFailure(PutObjectRequest request, Throwable e);
        void onProgress(PutObjectRequest request, long transferredBytes, long totalBytes);
    }

    public void upload(Activity activity, String filePath, UploadCallback callback) {

        // The Activity is also passed as the listener's Context, which the listener casts back to
        // Activity.
        final PutObjectRequest request = buildRequest(activity, filePath, callback);

        //创建被观察者上游
        Observable<PutObjectResult> observable = Observable.create(new ObservableOnSubscribe<PutObjectResult>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<PutObjectResult> emitter) throws Throwable {
                LogUtils.e("HwYunObsUtils", "subscribe:上传线程：" + Thread.currentThread().getName());

                // putObject blocks until the whole file is sent. If client is still null, or the
                // upload fails, the exception thrown here is routed by Observable.create to
                // onError and then to onFailure.
                PutObjectResult result = client.putObject(request);
                emitter.onNext(result);
                emitter.onComplete();

            }
        });

        //通过创建观察者下游，订阅上游
        Observer<PutObjectResult> observer = new Observer<PutObjectResult>() {
            @Override
            public void onSubscribe(@NonNull Disposable disposable) {
                //这里与上游的链接发生，有参数：disposable
                LogUtils.e("HwYunObsUtils", "onSubscribe");
            }

            @Override
            public void onNext(@NonNull PutObjectResult result) {
                LogUtils.e("HwYunObsUtils", "onNext");
                // Runs on the main thread because of the observeOn below, so the callback may
                // update views directly.
                callback.onSuccess(request, result);
            }

            @Override
            public void onError(@NonNull Throwable e) {
                LogUtils.e("HwYunObsUtils", "onError:" + e.getMessage());
                callback.onFailure(request, e);
            }

            @Override
            public void onComplete() {
                LogUtils.e("HwYunObsUtils", "onComplete");
            }
        };

        observable
                .subscribeOn(Schedulers.io())    //将上游发射事件放到子线程
                .observeOn(AndroidSchedulers.mainThread())    //将下游消费放在主线程
                .subscribe(observer);       //绑定下游响应

    }


}
