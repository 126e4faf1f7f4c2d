/*
 * Handles callbacks from the WeChat SDK and opens a link inside the app for a message opened from
 * WeChat. onCreate builds the API object and passes it the launching intent, registering this
 * activity as the handler that the SDK calls back through onReq or onResp. When a
 * ShowMessageFromWX request arrives, its messageExt becomes the query of an appaction link that a
 * VIEW intent opens. Responses are only logged.
 */
package com.zalvodex.guorentong.bbmg.wxapi;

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

/**
 * 处理微信回调，把微信带来的消息参数拼成链接并打开
 */
public class WXEntryActivity extends WeChatHandleActivity implements IWXAPIEventHandler {

    /**
     * Assigned in onCreate and null before that runs.
     */
    public IWXAPI wxApi;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.e("WXEntryActivity", "WECHAT_APPID:YOUR_WECHAT_APP_ID");
        // Passing false disables the SDK's signature check for this app id; the object has to
        // exist before handleIntent runs below.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        try {
            // A false return means the intent holds nothing the SDK can dispatch, so the activity
            // finishes; an exception is printed and the activity is left open.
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
    public void onReq(BaseReq baseReq) {
        LogUtils.e("WXEntryActivity", "onReq:");
        // Other request types are logged and ignored; only a message opened from WeChat leads to a
        // link.
        if (baseReq instanceof ShowMessageFromWX.Req) {
            // A null messageExt leaves the link's query empty; it is not escaped before parsing.
            String messageExt = ((ShowMessageFromWX.Req) baseReq).message.messageExt;
            LogUtils.e("WXEntryActivity", "onReq:messageExt:" + messageExt);
            Intent intent = new Intent();
            // type takes the first of the two constants, in order, that StringUtils.isEmpty
            // reports as non-empty, and otherwise stays empty.
            String type = "";
            if (StringUtils.isEmpty("" + "") == false) {
                type = type + "";
            } else if (StringUtils.isEmpty("YOUR_LINK_ID") == false) {
                type = type + "YOUR_LINK_ID";
            }

            String uri = "appaction://link.example/" + type + "?" + (messageExt == null ? "" : messageExt);
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse(uri);
            intent.setData(content_url);
            // startActivity throws ActivityNotFoundException when no activity handles this VIEW
            // link, and the exception is not caught here.
            startActivity(intent);


        }
    }

    @Override
    public void onResp(BaseResp baseResp) {
        LogUtils.e("WXEntryActivity", "onResp:");
        baseResp.getType();

    }

}
