/*
 * Entry activity with no layout of its own: onCreate and onNewIntent run the same two steps for
 * each incoming intent. handleTokenResult clears the stored session and shows a toast for codes
 * 1102 and 1103, or otherwise opens MainActivity if a user token is stored. handleThirdLogin then
 * packs the third-party login extras and packageName into a WangYuanLoginInfoBean and posts it on
 * the event bus with code 1. Without a packageName extra it just finishes.
 */
package com.zalvodex.guorentong.myapplication.login;

import app.util.StringUtils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.zalvodex.guorentong.myapplication.MainActivity;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.EventMessage;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.bean.WangYuanLoginInfoBean;

import app.util.EventBusUtils;

public class LoginActivity extends AppCompatActivity {

    public Context context;

    /**
     * These hold the third-party login parameters. They are not reset per intent, so a later
     * intent without the flag posts the values kept from an earlier one, or the "" and -1
     * defaults.
     */
    public String partner = "";
    public String appKey = "";
    public long createTime = -1;
    public long requestTime = -1;
    public String accessToken = "";
    public String loginType = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // A missing extra gives -1, which takes the default branch.
        int tokenSuccess = getIntent().getIntExtra("tokenSuccess", -1);
        String packageName = getIntent().getStringExtra("packageName");
        handleTokenResult(tokenSuccess);
        handleThirdLogin(getIntent(),packageName);
    }


    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        int tokenSuccess = intent.getIntExtra("tokenSuccess", -1);
        String packageName = intent.getStringExtra("packageName");
        handleTokenResult(tokenSuccess);
        handleThirdLogin(intent,packageName);
    }

    private void handleTokenResult(int tokenSuccess) {
        // 1102 and 1103 clear the same stored project, token and video status and differ only in
        // their toast.
        switch (tokenSuccess) {
            case 1102:
                User.getInstance().clearProject(this);
                User.getInstance().clearUserToken(this);
                User.getInstance().clearVideoStatus(this);
                StringUtils.showToast(this, getString(R.string.my_login_outdate));
                break;
            case 1103:
                User.getInstance().clearProject(this);
                User.getInstance().clearUserToken(this);
                User.getInstance().clearVideoStatus(this);
                StringUtils.showToast(this, getString(R.string.my_login_invalid));
                break;
            default:
                // Every other code, including the missing-extra -1, checks for a stored login.
                navigateToMainIfLoggedIn();
                break;
        }
    }

    private void navigateToMainIfLoggedIn() {
        // With a token, MainActivity starts and this activity finishes; handleThirdLogin still
        // runs after this returns.
        String token = User.getInstance().getUserToken(context);
        if (!TextUtils.isEmpty(token)) {
            Intent intent = new Intent(context, MainActivity.class);
            startActivity(intent);
            finish();
        }
    }

    private void handleThirdLogin(Intent intent, String packageName) {
        // A null or empty packageName means no event is posted.
        if (StringUtils.isEmpty(packageName)) {
            finish();
            return;
        }

        // Only flag 1 reads the bundle; other flags post the current field values.
        int thirdLoginFlag = intent.getIntExtra("thirdLoginFlag", -1);
        if (thirdLoginFlag == 1) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // Reads the short keys p, ak, ct, r and type plus accessToken, with "" or -1 when
                // a key is absent.
                partner = bundle.getString("p", "");
                appKey = bundle.getString("ak", "");
                createTime = bundle.getLong("ct", -1);
                requestTime = bundle.getLong("r", -1);
                loginType = bundle.getString("type", "");
                accessToken = bundle.getString("accessToken", "");
            }
        }

        // The flag and packageName are always sent, so subscribers can tell a third-party request
        // from a plain one.
        WangYuanLoginInfoBean infoBean = new WangYuanLoginInfoBean(partner,
                appKey, createTime, requestTime, loginType, accessToken, thirdLoginFlag, packageName);

        EventMessage<WangYuanLoginInfoBean> eventMessage =
                new EventMessage<>(1, infoBean);

        // The activity finishes right after posting; subscribers carry on the login flow.
        EventBusUtils.post(eventMessage);
        finish();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
