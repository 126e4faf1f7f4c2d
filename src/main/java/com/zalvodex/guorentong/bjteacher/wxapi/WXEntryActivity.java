/*
 * Receives callbacks from the WeChat SDK. onCreate builds an IWXAPI and passes it the launching
 * intent, with this activity as the event handler, so the SDK then calls onReq or onResp. A
 * ShowMessageFromWX request becomes an ACTION_VIEW intent on a custom-scheme URI whose query is
 * the message's extension string. Responses are only logged.
 */
package com.zalvodex.guorentong.bjteacher.wxapi;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import cn.jiguang.share.wechat.WeChatHandleActivity;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.util.LogUtils;
import app.util.StringUtils;

public class WXEntryActivity extends WeChatHandleActivity implements IWXAPIEventHandler {
    public IWXAPI wxApi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        LogUtils.e("WXEntryActivity", "WECHAT_APPID:YOUR_WECHAT_APP_ID");
        // The false argument turns off the SDK's signature check. The instance is kept in wxApi so
        // handleIntent can use it on the next line.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);

        try {
            // handleIntent returns false when the SDK cannot dispatch the intent, and the activity
            // then closes. An exception is only printed, and the activity stays open.
            if (!wxApi.handleIntent(getIntent(), this)) {
            finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onReq(BaseReq req) {
        LogUtils.e("WXEntryActivity", "onReq:");
        // Only the request that opens the app from a shared message is acted on. Other request
        // types are logged and nothing else happens.
        if(req instanceof ShowMessageFromWX.Req){
            // message is read without a null check, so the request must carry one.
            String messageExt = ((ShowMessageFromWX.Req) req).message.messageExt;
            LogUtils.e("WXEntryActivity", "onReq:messageExt:" + messageExt);
            // For messageExt "a=1" the URI is the fixed scheme and host, then "/" plus nUserId,
            // then "?a=1".
            Intent i = new Intent();
            String nUserId = "";
            if(!StringUtils.isEmpty("")){
                nUserId = nUserId + "";
            }else if(!StringUtils.isEmpty("433464365829283840")) {
                nUserId = nUserId + "433464365829283840";
            }
            // messageExt becomes the query after "?". A null value leaves the query empty.
            String urlHome = "haleyaction://13145854983311/" + nUserId + "?" + (messageExt == null ? "" : messageExt);
            i.setAction(Intent.ACTION_VIEW);
            i.setData(Uri.parse(urlHome));
            // The activity that declares this custom scheme receives the URI as a plain VIEW
            // intent.
            startActivity(i);
        }
    }

    @Override
    public void onResp(BaseResp resp) {
        // resp的返回结果
        LogUtils.e("WXEntryActivity", "onResp:");
        resp.getType();
    }
}
