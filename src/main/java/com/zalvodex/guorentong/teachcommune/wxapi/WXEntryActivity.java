package com.zalvodex.guorentong.teachcommune.wxapi;

import app.util.LogUtils;

import app.util.StringUtils;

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


public class WXEntryActivity extends WeChatHandleActivity implements IWXAPIEventHandler {

    /**
     * Assigned in onCreate and null before that.
     */
    public IWXAPI wxApi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.e("WXEntryActivity", "WECHAT_APPID:" + "YOUR_WECHAT_APP_ID");
        // The false argument turns off the SDK's signature check for this client.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        try {
            // handleIntent returns false when the intent is not a WeChat callback it can parse,
            // and the activity then closes itself. If parsing throws, the exception is only
            // printed and the activity stays open.
            if (!wxApi.handleIntent(getIntent(), this)){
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
        if (req instanceof ShowMessageFromWX.Req) { // 微信发送请求到第三方应用时，会回调到该方法

                // messageExt can be null and is passed on as the URI query below.
                String messageExt = ((ShowMessageFromWX.Req) req).message.messageExt;
                LogUtils.e("WXEntryActivity", "onReq:messageExt:" + messageExt);

                Intent mIntent = new Intent();
                String targetPage = "";
                if (!StringUtils.isEmpty("")) {
                    targetPage += "";
                } else if (!StringUtils.isEmpty("433464365829283840")) {
                    targetPage += "433464365829283840";
                }

                // Scheme, host and path are fixed, and messageExt is appended without encoding.
                // For example, "id=7" gives a URI ending in "?id=7", and null gives a bare
                // trailing "?".
                String localPage = "haleyaction://" + "13145854983311" + "/" + targetPage + "?" + (messageExt == null ? "" : messageExt);
                mIntent.setAction(Intent.ACTION_VIEW);
                mIntent.setData(Uri.parse(localPage));
                // onReq runs inside handleIntent in onCreate. If no activity handles this scheme,
                // the ActivityNotFoundException lands in onCreate's catch and is only printed.
                startActivity(mIntent);
        }
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only logs the callback.
        LogUtils.e("WXEntryActivity", "onResp:");
        resp.getType();
    }
}
