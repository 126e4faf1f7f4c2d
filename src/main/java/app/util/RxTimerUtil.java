/*
 * Runs repeating or one-shot RxJava timers that call a TimerListener on the main thread. Each
 * start stores its subscription in the shared timerDisposable through setTimerDisposable, and
 * cancelTimer disposes whatever is stored there. Starting a new timer overwrites the field without
 * disposing the earlier one, so cancelTimer only stops the most recently started timer.
 */
package app.util;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.concurrent.TimeUnit;

/**
 * 简单Rxjava的使用 实现计时器
 */
public class RxTimerUtil {

    /**
     * Holds the subscription of the latest started timer.
     */
    public static Disposable timerDisposable;

    /**
     * 开始计时器
     *
     * @param milliseconds 毫秒数
     */
    public static void startInterval(long milliseconds, final TimerListener timerListener) {
        // The first tick comes after one period, and the listener then receives 0, 1, 2 and so on,
        // once per period, until cancelTimer disposes it.
        Observable.interval(milliseconds, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        setTimerDisposable(d);
                    }

                    @Override
                    public void onNext(@NonNull Long aLong) {
                        if (timerListener != null) {
                            timerListener.onTick(aLong);
                        }
                    }

                    // Errors from the interval are ignored, and the field keeps its disposed
                    // subscription.
                    @Override
                    public void onError(@NonNull Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 开启一个定时器
     */
    public static void startTimer(long milliseconds, final TimerListener timerListener) {
        // Emits a single 0 after the delay and then completes.
        Observable.timer(milliseconds, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    // Keeps this subscription's own handle so that onComplete can tell whether the
                    // shared field still points at it.
                    private Disposable disposable;

                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        disposable = d;
                        setTimerDisposable(d);
                    }

                    @Override
                    public void onNext(@NonNull Long aLong) {
                        if (timerListener != null) {
                            timerListener.onTick(aLong);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // Cancels whatever timer is currently stored, which may be a later one
                        // than this.
                        cancelTimer();
                    }

                    @Override
                    public void onComplete() {
                        // cancelTimer acts on the shared field, so it is only called while this
                        // subscription is still the most recently started one.
                        if (timerDisposable == disposable) {
                            cancelTimer();
                        }
                    }
                });
    }

    public interface TimerListener {
        void onTick(long milliseconds);
    }

    public static void cancelTimer() {
        if (timerDisposable != null && !timerDisposable.isDisposed()) {
            timerDisposable.dispose();
            LogUtils.e("RxTimerUtil","====定时器取消======");
        }
    }

    /**
     * Replaces the stored subscription without disposing the previous one, and returns the new
     * value.
     */
    public static Disposable setTimerDisposable(Disposable disposable) {
        timerDisposable = disposable;
        return timerDisposable;
    }
}
