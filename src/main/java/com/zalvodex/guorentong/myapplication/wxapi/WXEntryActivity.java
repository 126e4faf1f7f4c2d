/*
 * Receives callbacks from the WeChat open SDK. onCreate builds an IWXAPI and passes it the
 * launching intent with this activity as handler, so the SDK calls back onReq or onResp. A
 * ShowMessageFromWX request becomes an ACTION_VIEW intent. Its URI joins a fixed scheme and path
 * with the message's messageExt as the query, and that intent is started. Responses are only
 * logged.
 */
package com.zalvodex.guorentong.myapplication.wxapi;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import cn.jiguang.share.wechat.WeChatHandleActivity;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.util.LogUtils;
import app.util.StringUtils;

/**
 * 微信主要的入口
 */
public class WXEntryActivity extends WeChatHandleActivity implements IWXAPIEventHandler {

    /**
     * Assigned in onCreate, so it is null until that method has run.
     */
    public IWXAPI wxApi;
    
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.e("WXEntryActivity", "WECHAT_APPID:YOUR_WECHAT_APP_ID");
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        try {
            // handleIntent reads the intent and dispatches synchronously to onReq or onResp on
            // this object. A false result means the intent held nothing it could handle, so the
            // activity closes. An exception is only printed, and the activity then stays open.
            boolean result = wxApi.handleIntent(getIntent(), this);
            if (!result) {
                // 参数不对
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        // Only forwards to the superclass, so wxApi is not given intents delivered to an already
        // running instance.
        super.onNewIntent(intent);
    }

    /**
     * 微信发送请求到第三方应用时，会回调WXEntryActivity中的onReq方法
     */
    @Override
    public void onReq(BaseReq baseReq) {
        LogUtils.e("WXEntryActivity", "onReq:");
        if (baseReq instanceof ShowMessageFromWX.Req) {
            ShowMessageFromWX.Req wxMsg = (ShowMessageFromWX.Req) baseReq;
            WXMediaMessage wxMsgData = wxMsg.message;
            String messageExt = wxMsgData.messageExt;// 最终的返回值信息
            LogUtils.e("WXEntryActivity", "onReq:messageExt:" + messageExt);
            Intent intent = new Intent();
            String params = "";
            // The first test checks an empty literal and the second a non-empty one, so params
            // always ends up as the second literal.
            if (!StringUtils.isEmpty("")) {
                params = params + "";
            } else if (!StringUtils.isEmpty("433464365829283840")) {
                params = params + "433464365829283840";
            }
            messageExt = "haleyaction://13145854983311/" + params + "?" + (messageExt == null ? "" : messageExt);
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(messageExt));
            // startActivity throws ActivityNotFoundException if no installed activity handles this
            // scheme.
            startActivity(intent);
        }
    }

    /**
     * 第三方应用发送到微信的请求处理后的响应结果
     */
    @Override
    public void onResp(BaseResp baseResp) {
        LogUtils.e("WXEntryActivity", "onResp:");
        baseResp.getType();
    }

}
