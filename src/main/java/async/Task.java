/*
 * Runs a subclass's call() off the main thread and passes its outcome back through overridable
 * hooks; all tasks share one worker pool and one main-thread handler.
 */
package async;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A background job with main-thread callbacks: execute() runs onPreExecute on the calling thread,
 * call() on a worker thread, then on the main thread onSuccess(result) or onException(e), and
 * onFinally() after either.
 */
public abstract class Task<T> implements Callable<T> {
    /**
     * One cached pool for every task: idle threads are reused, and a new thread is made whenever
     * none is free.
     */
    private static final ExecutorService WORKERS = Executors.newCachedThreadPool();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public void onPreExecute() throws Exception {
    }

    public void onSuccess(T result) throws Exception {
    }

    public void onException(Exception e) throws RuntimeException {
    }

    public void onFinally() throws RuntimeException {
    }

    public void execute() {
        try {
            // A failure here skips call() entirely, and onException and onFinally then run on the
            // calling thread instead of being posted to the main thread.
            onPreExecute();
        } catch (Exception e) {
            onException(e);
            onFinally();
            return;
        }
        WORKERS.execute(() -> {
            try {
                final T result = call();
                MAIN.post(() -> {
                    try {
                        // If onSuccess throws, that exception goes to onException, and onFinally
                        // still runs once.
                        onSuccess(result);
                    } catch (Exception e) {
                        onException(e);
                    } finally {
                        onFinally();
                    }
                });
            } catch (final Exception e) {
                MAIN.post(() -> {
                    try {
                        onException(e);
                    } finally {
                        onFinally();
                    }
                });
            }
        });
    }
}
