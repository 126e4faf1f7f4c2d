/*
 * Handles WeChat SDK callbacks and turns a message opened from WeChat into a view intent for a
 * haleyaction deep link. onCreate creates an IWXAPI for the app id and passes the launching intent
 * to handleIntent, which dispatches to onReq or onResp on this object. Only onReq passes control
 * on, by starting another activity, while onResp just logs.
 */
package com.zalvodex.guorentong.eduparty.wxapi;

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
    /**
     * Assigned in onCreate and null until then.
     */
    public IWXAPI api;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.e("WXEntryActivity", "WECHAT_APPID:YOUR_WECHAT_APP_ID");
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);

        try {
            // When handleIntent returns false, the SDK has not dispatched anything, so the
            // activity finishes rather than staying open empty.
            boolean flag = api.handleIntent(getIntent(), this);
            if (!flag) {
                finish();
            }
        } catch (Exception e) {
            // The exception is printed and the activity is left running.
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
        // Any other request type is logged here and otherwise ignored.
        if (req instanceof ShowMessageFromWX.Req) {
            String messageExt = ((ShowMessageFromWX.Req) req).message.messageExt;
            LogUtils.e("WXEntryActivity", "onReq:messageExt:" + messageExt);
            Intent intent = new Intent();
            String my_id = "";
            if (!StringUtils.isEmpty("")) {
                my_id += "";
            } else if (!StringUtils.isEmpty("433464365829283840")) {
                my_id += "433464365829283840";
            }
            // Forward the message extension to the app's deep-link handler
            String action = "haleyaction://13145854983311/" + my_id + "?" + (messageExt == null ? "" : messageExt);
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(action));
            // No explicit component is given, so intent-filter resolution picks the receiver; with
            // no match startActivity throws ActivityNotFoundException, which this method does not
            // handle.
            startActivity(intent);
        }
    }

    @Override
    public void onResp(BaseResp baseRes) {
        LogUtils.e("WXEntryActivity", "onResp:");
        // The response is logged and no further step is taken for any type.
        baseRes.getType();
    }
}
