/*
 * Keeps one process-wide holder of a Context and builds AsyncHttpClient instances whose default
 * headers carry the user id, account and token read from User. createClient stores each new client
 * in the shared client field, and cancelRequests reads that field, so cancelling only reaches
 * requests sent through the most recently created client.
 */
package app.api;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.zalvodex.guorentong.myapplication.bean.User;

import app.util.ApiConstants;
import app.util.StringUtils;

public class ApiClientManager {
    public final Context mContext;
    /**
     * volatile so that the double-checked lock in getInstance publishes a fully built instance to
     * other threads.
     */
    public static volatile ApiClientManager sInstance;
    public AsyncHttpClient client;

    public ApiClientManager(Context context){
        mContext = context;
    }

    /**
     * Only the first call's context is kept; later calls return the same instance and ignore their
     * argument.
     */
    public static ApiClientManager getInstance(Context context){
        if (sInstance==null){
            synchronized (ApiClientManager.class){
                if (sInstance==null){
                    sInstance = new ApiClientManager(context);
                }
            }
        }
        return sInstance;
    }

    /**
     * 创建请求client
     */
    public AsyncHttpClient createClient(){
        // A new client is built on each call, so the headers hold the user values of this moment,
        // and a client made before login keeps the old ones. 80 and 443 are the HTTP and HTTPS
        // ports, and the timeout of 20000 ms is 20 seconds.
        client = new AsyncHttpClient(false, 80, 443);
        client.setTimeout(20000);
        client.addHeader("ufo-id", User.getInstance().getId(mContext));
        client.addHeader("ufo-un", User.getInstance().getAccount(mContext));
        client.addHeader("imageFlag", "1");
        client.addHeader("ufo-src", "grtapp");
        client.addHeader("platformId", "13145854983311");
        if (!StringUtils.isEmpty("")){
            client.addHeader("u-industryId", "");
        }
        if (!StringUtils.isEmpty("433464365829283840")){
            client.addHeader("orgId", "433464365829283840");
        }
        client.addHeader("u-token", User.getInstance().getUserToken(mContext));

        client.addHeader("User-Agent", ApiConstants.getUserAgent(mContext));
        return client;
    }

    /**
     * 取消所有网络请求
     */
    public void cancelRequests(){
        // Only affects the client from the latest createClient call, and does nothing before
        // that call.
        AsyncHttpClient current = client;
        if (current != null) {
            current.cancelAllRequests(true);
        }
    }


}
