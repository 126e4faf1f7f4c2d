/*
 * Turns HTTP 400 replies into GrtException errors that carry Chinese login messages for the user.
 * The body is read as text, parsed into the common BaseResponse fields, and a message is chosen by
 * result code. For codes 1002 and 1003, buildLoginErrorMessage parses the body again for the lock
 * timer and the attempt counts. When a message results it is thrown; otherwise the consumed body
 * is rebuilt and returned.
 */
package app.api;

import com.google.gson.Gson;
import com.zalvodex.guorentong.myapplication.bean.LoginErrorResponse;
import com.zalvodex.guorentong.myapplication.bean.LoginErrorResponseData;
import com.zalvodex.guorentong.myapplication.common.network.GrtException;

import app.util.ApiUrls;
import app.util.LogUtils;

import java.io.IOException;
import java.net.URL;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.jetbrains.annotations.NotNull;

import kotlin.ranges.IntRange;

public final class LoginErrorInterceptor implements Interceptor {
    @NotNull
    @Override
    public Response intercept(@NotNull Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        // Responses with any other status pass through with their bodies unread.
        if (response.code() == 400){
            ResponseBody body = response.body();

            URL url = response.request().url().url();
            String path = url.getPath();
            //接口url
            String call = url.toString();

            String mContent = "";
            MediaType bodyType = null;
            if (body != null){
                bodyType = body.contentType();
            }
            if (body!=null){
                // string() consumes the body stream, which is why the text is kept and wrapped
                // again below with the original content type.
                mContent = body.string();
            }
            LogUtils.e("acornTag_Response", "intercept: "+ mContent);
            String errMessage = null;
            int errorCode;
            try {
                Gson gson = new Gson();
                BaseResponse baseResponse = gson.fromJson(mContent, BaseResponse.class);

                // The thrown exception carries the server's result code, or 0 when there is none.
                errorCode = baseResponse != null && baseResponse.getResultCode() != null ? baseResponse.getResultCode() : 0;


                Integer resultCode = baseResponse != null ? baseResponse.getResultCode() : null;
                // A null code or any code other than these three falls to the server's message or
                // the generic network-error text, so those branches always produce a non-empty
                // message.
                if (resultCode != null && resultCode == 1000) {
                    // the password login path reports a wrong password, any other path an unregistered phone number
                    errMessage = path.endsWith(ApiUrls.v2 + ApiUrls.login) ? "账号或密码错误" : "该手机号未注册";
                } else if (resultCode != null && resultCode == 1002) {
                    errMessage = buildLoginErrorMessage(gson, mContent, baseResponse, errMessage);
                } else if (resultCode != null && resultCode == 1003) {
                    errMessage = buildLoginErrorMessage(gson, mContent, baseResponse, errMessage);
                } else if (baseResponse != null) {
                    CharSequence failMessage = baseResponse.failMessage();
                    if (!(failMessage == null || failMessage.length() == 0)) {
                        errMessage = baseResponse.failMessage();
                    } else {
                        errMessage = "网络异常";
                    }
                } else {
                    errMessage = "网络异常";
                }
            } catch (Throwable e){
                LogUtils.e("acorn", "errMessage--------------"+errMessage);
                throw e;
            }

            LogUtils.e("acorn", "errMessage--------------"+errMessage);
            // Only codes 1002 and 1003 can leave the message null, when the extra data is absent
            // or the attempt count matches no case; the rebuilt response is returned then.
            if (errMessage != null && errMessage.length()>0){
                throw new GrtException(errorCode, errMessage != null ? errMessage : "");

            }

            if (body!=null){
                return response.newBuilder().body(ResponseBody.Companion.create(bodyType, mContent)).build();
            }


        }
        return  response;
    }

    /**
     * Code 1002 reports the account frozen for data's loginAfter minutes. For 1003 the text
     * depends on wrongTimes: 1 means a wrong password, and 2 to 4 inclusive warn that five
     * failures freeze the account. For example, wrongTimes 3 with loginAfter 30 and tryTimesLeft 2
     * gives "…冻结30分钟，您还可以输入2次". Values above 5 report the freeze, and any other value, 5 or null
     * included, returns the incoming message unchanged.
     */
    private String buildLoginErrorMessage(Gson gson, String mContent, BaseResponse baseResponse, String errMessage) {
        LoginErrorResponse loginErrorResponse = gson.fromJson(mContent, LoginErrorResponse.class);
        if (loginErrorResponse!= null && loginErrorResponse.getData() != null){
            LoginErrorResponseData data = loginErrorResponse.getData();
            Integer resultCode = baseResponse.getResultCode();
            if (resultCode != null && resultCode ==1002){

                errMessage = "您的账号已被冻结，请"+ data.getLoginAfter()+"分钟后再登录";

            } else {
                Integer wrongTimes = data.getWrongTimes();
                if (wrongTimes != null && wrongTimes ==1){

                    errMessage = "账号或密码错误";

                } else {
                    boolean  contains = false;
                    IntRange intRange = new IntRange(2, 4);
                    contains = data.getWrongTimes() != null && intRange.contains(data.getWrongTimes());
                    if (contains){

                        errMessage =  "密码连续输错5次，账户将冻结"+ data.getLoginAfter()+"分钟，您还可以输入"+ data.getTryTimesLeft()+"次";

                    } else {
                        Integer wrongTimes1 = data.getWrongTimes();
                        if (wrongTimes1 != null && wrongTimes1 >5){
                            errMessage = "您的账号已被冻结，请"+ data.getLoginAfter()+"分钟后再登录";
                        }
                    }
                }

            }

        }
        return errMessage;
    }


}
