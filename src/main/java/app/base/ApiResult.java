package app.base;

/**
 * A backend answer as BaseObserver reads it: whether it succeeded, its result code and its
 * failure text.
 */
public interface ApiResult {
    boolean isSuccess();

    int code();

    String failMessage();
}
