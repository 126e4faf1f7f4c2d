package com.zalvodex.guorentong.myapplication;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.zalvodex.guorentong.myapplication.annotation.BindEventBus;
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity;
import com.zalvodex.guorentong.myapplication.bean.EventMessage;
import com.zalvodex.guorentong.myapplication.bean.User;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.util.ActivityManagerUtil;
import app.util.EventBusUtils;
import app.util.UpdateChecker;

/**
 * The launcher. A haleyaction:// link is kept in MyApplication.uri (handed to a running
 * MainActivity with EventMessage 35). On the first start the privacy policy is shown; agreeing
 * stores the consent and starts the SDKs. Then the update check runs, which leads on to the token
 * check (a good token comes back as EventMessage 33) and MainActivity.
 */
@BindEventBus
public class Appstart extends CommonBaseActivity {
    public static final String LINK_SCHEME = "haleyaction";
    public static final int EVENT_TOKEN_VALID = 33;
    public static final int EVENT_PENDING_LINK = 35;
    private SecretDialog secretDialog;

    @Override
    public void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri link = getIntent().getData();
        if (link != null && LINK_SCHEME.equals(link.getScheme())) {
            ((MyApplication) getApplication()).uri = link;
            if (isMainRunning()) {
                EventBusUtils.post(new EventMessage<>(EVENT_PENDING_LINK));
                finish();
                return;
            }
        }
        setContentView(R.layout.activity_appstart);
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView() {
        if (User.getInstance().getSecretFlag(this)) {
            checkUpdate();
        } else {
            showSecretDialog();
        }
    }

    @Override
    public void initListeners() {
    }

    private static boolean isMainRunning() {
        for (Activity a : ActivityManagerUtil.activities) {
            if (a instanceof MainActivity && !a.isFinishing()) return true;
        }
        return false;
    }

    private void showSecretDialog() {
        SecretDialog.SecretDialogBuilder builder = new SecretDialog.SecretDialogBuilder(this)
                .setContentType(SecretDialog.TYPE_LINKS)
                .setMessage(getString(R.string.secret_dialog_message));
        builder.setPositiveListener(new SecretDialog.DialogCallback() {
            @Override
            public void onConfirm() {
                User.getInstance().storeSecretFlag(Appstart.this, true);
                MyApplication.getInstance().initSdks();
                secretDialog.dismiss();
                checkUpdate();
            }

            @Override
            public void doCancel() {
                secretDialog.dismiss();
                finish();
            }

            @Override
            public void onButtonClick(int action) {
                // the 《隐私政策》 link reports ACTION_AGREE, the 《服务协议》 link ACTION_DISAGREE
                int page = action == SecretDialog.ACTION_AGREE ? R.string.privacy_policy : R.string.server_agreement;
                startActivity(new Intent().setClassName(Appstart.this,
                        "com.zalvodex.guorentong.myapplication.Html5CurrencyActivity").putExtra("Events", page));
            }
        });
        secretDialog = builder.build();
        secretDialog.setCancelable(false);
        secretDialog.show();
    }

    private void checkUpdate() {
        UpdateChecker.obtainInstance().requestUpdateInfo(this, true, null, 79);
    }

    /** The stored token was accepted: on to the pending link or the main screen. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMessage message) {
        if (message.getEventType() == EVENT_TOKEN_VALID && !isFinishing()) {
            MainActivity.start(this);
            finish();
        }
    }
}
