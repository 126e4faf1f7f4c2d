/*
 * Picks the message to show the user for a failed request.
 */
package app.api;

import com.zalvodex.guorentong.myapplication.MyApplication;
import com.zalvodex.guorentong.myapplication.common.network.GrtException;

import app.util.NetworkUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class NetworkErrors {
    @NotNull
    public static final String NETWORK_ERROR_MESSAGE = "网络异常";

    @Nullable
    public static final String getErrorMessage(@Nullable Throwable e){
        String defaultMessage = NETWORK_ERROR_MESSAGE;
        // A GrtException's own text is used, or the generic "网络异常" when it has none.
        if (e instanceof GrtException){
            GrtException grtException = (GrtException)e;
            String message = grtException.getMessage();
            return message != null ? message : defaultMessage;
        } else{
            // Any other throwable, null included, gives the no-network text when getNetworkType
            // returns 0 for the application context, and the generic text otherwise.
            return NetworkUtils.getNetworkType(MyApplication.instance)== 0? "当前网络不可用，请检查你的网络设置" : defaultMessage;
        }
    }



}
