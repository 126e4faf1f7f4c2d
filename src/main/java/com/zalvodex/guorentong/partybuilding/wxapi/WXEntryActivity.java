/*
 * Receives the requests and responses that the WeChat open SDK delivers to the app. When WeChat
 * asks the app to show a message, it turns that message's extra data into a view intent for a
 * custom URI scheme. onCreate builds the API handle and passes the launching intent to
 * handleIntent, which calls back into onReq or onResp on this object. If the SDK does not accept
 * the intent, the activity closes itself.
 */
package com.zalvodex.guorentong.partybuilding.wxapi;

import app.util.LogUtils;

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

import app.util.StringUtils;

public class WXEntryActivity extends WeChatHandleActivity implements IWXAPIEventHandler {

    public IWXAPI wxApi;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        LogUtils.e("WXEntryActivity", "WECHAT_APPID:YOUR_WECHAT_APP_ID");
        // The false argument is the SDK's signature-check flag. The handle is kept in a field so
        // it lives as long as the activity.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        try {
            // An exception thrown while the intent is parsed is only printed, so finish is skipped
            // and the activity stays open instead of crashing.
            boolean result = wxApi.handleIntent(getIntent(), this);
            if (!result) {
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
    public void onReq(BaseReq baseReq) {
        LogUtils.e("WXEntryActivity", "onReq:");
        // Only ShowMessageFromWX requests are acted on; any other request type is logged and
        // dropped.
        if (baseReq instanceof ShowMessageFromWX.Req) {
            String messageExt = ((ShowMessageFromWX.Req) baseReq).message.messageExt;
            LogUtils.e("WXEntryActivity", "onReq:messageExt:" + messageExt);
            Intent intent = new Intent();
            String cl_id = "";
            if(!StringUtils.isEmpty("")){
                cl_id += "";
            }else if(!StringUtils.isEmpty("433464365829283840")){
                cl_id += "433464365829283840" ;
            }
            // messageExt goes in unencoded as the query string; a null value leaves the query
            // empty.
            String str = "haleyaction://" + "13145854983311" + "/" + cl_id + "?" + (messageExt == null ? "" : messageExt);
            // An ACTION_VIEW intent with this URI goes to whichever component registered the
            // scheme. startActivity throws ActivityNotFoundException if no component matches.
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(str));
            startActivity(intent);
        }
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Responses are logged and nothing else is done with them.
        LogUtils.e("WXEntryActivity", "onResp:");
        baseResp.getType();
    }
}
