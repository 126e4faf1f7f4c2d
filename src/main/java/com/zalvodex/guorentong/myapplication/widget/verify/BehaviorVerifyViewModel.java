/*
 * Wraps two AuthApi requests, one for a picture and one for a position check, and exposes each
 * outcome through a pair of LiveData fields, one for success and one for error. A screen calls
 * loadPic or verifyPosition and observes the matching getters. Since MutableLiveData keeps its
 * last value, a new observer receives the latest result at once. Every subscription goes into one
 * CompositeDisposable, which onCleared disposes so no result arrives after the ViewModel is gone.
 */
package com.zalvodex.guorentong.myapplication.widget.verify;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.zalvodex.guorentong.myapplication.bean.BehaviorVerifyPicResponseBean;
import com.zalvodex.guorentong.myapplication.bean.BehaviorVerifyResultResponseBean;

import app.api.AuthApi;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.observers.DisposableObserver;

/** Loads the slider captcha picture and checks the dragged position. */
public class BehaviorVerifyViewModel extends ViewModel {

    private final MutableLiveData<BehaviorVerifyPicResponseBean> picData = new MutableLiveData<>();
    private final MutableLiveData<String> picError = new MutableLiveData<>();
    private final MutableLiveData<BehaviorVerifyResultResponseBean> verifyResult = new MutableLiveData<>();
    private final MutableLiveData<String> verifyError = new MutableLiveData<>();
    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * A later call does not dispose an earlier request, so both may still post.
     */
    public void loadPic(String url, int width, int height, String appId) {
        disposables.add(AuthApi.getBehaviorVerifyPic(url, width, height, appId,
                new DisposableObserver<BehaviorVerifyPicResponseBean>() {
                    @Override
                    public void onNext(BehaviorVerifyPicResponseBean bean) {
                        // Success needs both the flag and non-null data; otherwise the bean's
                        // failMessage is posted as the error.
                        if (bean.isSuccess() && bean.getData() != null) {
                            // LiveData allows setValue only on the main thread, so this callback
                            // must run there.
                            picData.setValue(bean);
                        } else {
                            picError.setValue(bean.failMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A transport error posts null, so observers of picError must accept a
                        // null message.
                        picError.setValue(null);
                    }

                    @Override
                    public void onComplete() {
                    }
                }));
    }

    public void verifyPosition(String url, int moveX, String code, String trailJson) {
        disposables.add(AuthApi.getBehaviorVerifyResult(url, moveX, code, trailJson,
                new DisposableObserver<BehaviorVerifyResultResponseBean>() {
                    @Override
                    public void onNext(BehaviorVerifyResultResponseBean bean) {
                        if (bean.isSuccess() && bean.getData() != null) {
                            verifyResult.setValue(bean);
                        } else {
                            verifyError.setValue(bean.failMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Unlike picError, a transport error here posts a fixed message.
                        verifyError.setValue("验证失败");
                    }

                    @Override
                    public void onComplete() {
                    }
                }));
    }

    public LiveData<BehaviorVerifyPicResponseBean> getPicData() {
        return picData;
    }

    public LiveData<String> getPicError() {
        return picError;
    }

    public LiveData<BehaviorVerifyResultResponseBean> getVerifyResult() {
        return verifyResult;
    }

    public LiveData<String> getVerifyError() {
        return verifyError;
    }

    @Override
    protected void onCleared() {
        disposables.dispose();
    }
}
