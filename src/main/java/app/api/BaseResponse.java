/*
 * Holds the success flag, result code and message shared by server replies, which Gson fills in
 * LoginErrorInterceptor, and exposes them through ApiResult with null-safe defaults.
 */
package app.api;

import app.base.ApiResult;

import org.jetbrains.annotations.Nullable;

public class BaseResponse implements ApiResult {

    @Nullable
    public String message;

    @Nullable
    public Integer resultCode;

    @Nullable
    public Boolean success;

    @Override
    public boolean isSuccess() {
        // A missing success flag counts as failure.
        return success != null ? success : false;
    }

    @Override
    public int code() {
        // A missing result code reads as 0, which matches none of the login codes 1000, 1002 or
        // 1003.
        return resultCode != null ? resultCode : 0;
    }

    @Nullable
    @Override
    public String failMessage() {
        return message;
    }

    @Nullable
    public final String getMessage() {
        return this.message;
    }

    public final void setMessage(@Nullable String message) {
        this.message = message;
    }

    @Nullable
    public final Integer getResultCode() {
        return this.resultCode;
    }

    public final void setResultCode(@Nullable Integer resultCode) {
        this.resultCode = resultCode;
    }

    @Nullable
    public final Boolean getSuccess() {
        return this.success;
    }

    public final void setSuccess(@Nullable Boolean success) {
        this.success = success;
    }
}
