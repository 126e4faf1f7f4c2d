/*
 * Collects RxJava subscriptions so that all of them can be disposed together.
 */
package app.api;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

public class DisposableManager {
    public CompositeDisposable mCompositeDisposable;

    public void addDisposable(Disposable disposable) {
        // A disposed CompositeDisposable disposes anything added later at once, so a fresh one is
        // made and additions after disposeAll are still tracked.
        if (mCompositeDisposable == null || mCompositeDisposable.isDisposed()) {
            mCompositeDisposable = new CompositeDisposable();
        }
        mCompositeDisposable.add(disposable);
    }

    public void disposeAll() {//正常的取消订阅
        if (mCompositeDisposable != null) {
            mCompositeDisposable.dispose();
        }
    }

}
