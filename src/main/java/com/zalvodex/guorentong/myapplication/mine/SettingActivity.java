/*
 * Settings screen: a switch for playing video off Wi-Fi, cache size and clearing, links to the
 * service agreement, privacy policy, about page and account management, an update check and
 * sign-out. Fields marked @BindView are filled by SettingActivity_ViewBinding, and initView looks
 * up the rest. The update check registers this activity as listener. onUpdateFound stores the
 * version data, force type and origin flag, and onRequestPermissionsResult packs them into an
 * UpdateService intent when every grant succeeded, or otherwise shows a dialog leading to the
 * app's system settings. Leaving through the back arrow or the back key returns RESULT_OK only
 * when the launcher passed fromTag 38.
 */
package com.zalvodex.guorentong.myapplication.mine;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;

import cn.jzvd.custom.SPUtils;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.myapplication.BaseActivity;
import com.zalvodex.guorentong.myapplication.Html5CurrencyActivity;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.bean.VersionUpdateBean;
import com.zalvodex.guorentong.myapplication.mine.account.AccountManagerActivity;
import com.zalvodex.guorentong.myapplication.util.update.UpdateService;
import com.zalvodex.guorentong.myapplication.widget.SwitchView;

import app.util.ActivityManagerUtil;
import app.util.ClickUtils;
import app.util.StringUtils;
import app.util.UpdateChecker;

/********************************************************************
 *  设置页面
 ********************************************************************/
public class SettingActivity extends BaseActivity implements View.OnClickListener, SwitchView.OnSwitchChangeListener,
        UpdateChecker.UpdateListener {

    @BindView(R.id.sh_allowed_mobile)
    public SwitchView mShAllowedMobile;     // 是否允许非wifi播放视频switch
    @BindView(R.id.clear_cache)
    public View clear_cache_View;    // 清除缓存
    @BindView(R.id.clear_cache_value)
    public TextView clear_cache_TextView;    // 缓存大小
    @BindView(R.id.server_agreement)
    public View server_agreement_View;    // 用户服务协议
    @BindView(R.id.about_us_id)
    public View about_us_View;    // 关于我们
    @BindView(R.id.title_name)
    public TextView titleNameTextView;
    @BindView(R.id.tvAccountManager)
    public TextView tvAccountManager;
    @BindView(R.id.title_back)
    public View backView;
    @BindView(R.id.signout_login)
    public Button btnSignoutLogin;

    /**
     * Set to this activity at the start of onCreate, before initView and the listeners use it.
     */
    public Context context8;

    /**
     * These three fields are set only by onUpdateFound and are read when a permission result
     * arrives, to fill the UpdateService bundle.
     */
    public boolean fromMain;
    public int forceType;
    public VersionUpdateBean versionUpdateBean;

    /**
     * Taken from the launching intent's "fromTag" extra, 0 when absent; the value 38 makes both
     * exits set RESULT_OK.
     */
    public int fromTag;

    public TextView privacyPolicyTextView;
    public TextView updateVersionTextView;
    public RelativeLayout settingTopLayout;

    /**
     * 设置页面
     *
     * @param pContext 上下文
     */
    public static void start(Context pContext) {
        Intent intent = new Intent(pContext, SettingActivity.class);
        pContext.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context8 = this;

        Intent intent = getIntent();
        if (intent != null) {
            fromTag = intent.getIntExtra("fromTag", 0);
        }

        // initView relies on the bound fields being set; initSwitchStatus then loads the stored
        // video choice into the switch.
        initView();
        initSwitchStatus();
    }

    @Override
    public int getLayoutId() {
        return R.layout.setting_layout;
    }

    /**
     * 初始化布局
     */
    private void initView() {
        settingTopLayout = (RelativeLayout) findViewById(R.id.setting_top);	//使布局整体上移,防止在有刘海的屏幕上显示异常
        // The cast requires the header's parent to be a LinearLayout; the top margin is set to the
        // status bar height.
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) settingTopLayout.getLayoutParams();
        linearParams.setMargins(0, StringUtils.getStatusBarHeight(context8), 0, 0);
        settingTopLayout.setLayoutParams(linearParams);

        privacyPolicyTextView = (TextView)findViewById(R.id.tv_privacy_policy);
        updateVersionTextView = (TextView)findViewById(R.id.tv_update_version);
        titleNameTextView.setText(getResources().getString(R.string.setting));

        backView.setOnClickListener(this);
        mShAllowedMobile.setOnSwitchChangeListener(SettingActivity.this);
        clear_cache_View.setOnClickListener(this);
        server_agreement_View.setOnClickListener(this);
        privacyPolicyTextView.setOnClickListener(this);
        about_us_View.setOnClickListener(this);
        updateVersionTextView.setOnClickListener(this);
        tvAccountManager.setOnClickListener(this);
        btnSignoutLogin.setOnClickListener(this);

        // A null or empty size leaves the label as the layout defines it.
        String cacheSize = ActivityManagerUtil.getCacheSize(context8);
        if (!TextUtils.isEmpty(cacheSize)) {
            clear_cache_TextView.setText(cacheSize);
        }
    }

    /**
     * 初始化屏幕开关
     */
    private void initSwitchStatus() {
        if (mShAllowedMobile != null) {
            // The switch shows the stored status from User, the same value onSwitchChanged writes.
            mShAllowedMobile.setSwitchStatus(User.getInstance().getVideoStatus(context8));
        }
    }

    /**
     * 设置非wifi模式的switch状态存入本地
     */
    @Override
    public void onSwitchChanged(SwitchView view, boolean onOff) {
        // Each change is written to two stores, User and SPUtils, with the same value.
        User.getInstance().storeVideoStatus(context8, onOff);
        SPUtils.getInstance().storeNetStatus(context8, onOff);
    }

    /**
     * Offers a shortcut to this app's system details page so the user can grant permissions there;
     * cancel only closes the dialog.
     */
    public void showAuthorizeDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.authorize_msg);
        builder.setPositiveButton(getString(R.string.handle_authorize), new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {

                Intent intent = new Intent();

                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                // The data Uri is the package_header string followed by this app's package name.
                intent.setData(Uri.parse(getString(R.string.package_header) + getPackageName()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                startActivity(intent);
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        });
        builder.setNegativeButton(R.string.cancel, null);
        builder.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A single non-granted result is enough to fail; an empty grantResults array leaves
        // isAllGranted true.
        boolean isAllGranted = true;

        for (int grantResult : grantResults) {
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                isAllGranted = false;
                break;
            }
        }

        if (isAllGranted) {
            // The service gets a Bundle under "update" holding downloadURL, forceType and
            // ifFromMain, taken from the last onUpdateFound call.
            Intent intent = new Intent(context8, UpdateService.class);
            Bundle bundle = new Bundle();
            bundle.putString("downloadURL", versionUpdateBean.getData().getVo().getDownloadUrl());
            bundle.putInt("forceType", forceType);
            bundle.putBoolean("ifFromMain", fromMain);
            intent.putExtra("update", bundle);
            context8.startService(intent); // 启动服务
        } else {
            showAuthorizeDialog();
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Rapid repeat taps are tracked but otherwise ignored.
        if (ClickUtils.isFastClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        Intent intent;
        switch (v.getId()) {
            // 返回
            case R.id.title_back:
                // With fromTag 38 the caller gets RESULT_OK; any other value just closes.
                if (fromTag == 38) {
                    setResult(Activity.RESULT_OK);
                    finish();
                } else {
                    finish();
                }
                break;
            // 清除缓存
            case R.id.clear_cache:
                // The clear runs first; after 2000 ms the label becomes "0KB" only if a size
                // string can still be read, and the completion toast shows either way.
                ActivityManagerUtil.clearCache(context8);
                // 延迟显示清除成功

                Handler handle = new Handler();
                handle.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!TextUtils.isEmpty(ActivityManagerUtil.getCacheSize(context8))) {
                            clear_cache_TextView.setText("0KB");
                        }
                        StringUtils.showToast(SettingActivity.this, "清除完成");
                    }
                }, 2000);

                break;
            // 服务协议
            case R.id.server_agreement:
                intent = new Intent(context8, Html5CurrencyActivity.class);
                // The web screen receives the string resource id under "Events", not the text
                // itself.
                intent.putExtra("Events", R.string.server_agreement);
                startActivity(intent);
                break;
            // 隐私政策
            case R.id.tv_privacy_policy:
                intent = new Intent(context8, Html5CurrencyActivity.class);
                intent.putExtra("Events", R.string.privacy_policy);
                startActivity(intent);
                break;
            // 检查更新
            case R.id.tv_update_version:
                // Starts a check and registers this activity, so a found update reaches
                // onUpdateFound.
                UpdateChecker.obtainInstance().checkUpdate(this, false, null);
                UpdateChecker.obtainInstance().setListener(this);
                break;
            case R.id.tvAccountManager:
                AccountManagerActivity.start(this);
                break;
            // 账号退出
            case R.id.signout_login:
                User.getInstance().signOutPerson(SettingActivity.this, -1);
                break;
            // 关于我们
            case R.id.about_us_id:
                startActivity(new Intent(context8, AboutUsActivity.class));
                break;

            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onBackPressed() {
        // Same outcome as the back arrow in onClick.
        if (fromTag == 38) {
            setResult(Activity.RESULT_OK);
            finish();
        } else {
            finish();
        }
    }

    @Override
    public void onUpdateFound(VersionUpdateBean versionUpdateBean, int forceType, boolean fromMain) {
        // Only stores the values; nothing starts until a permission result comes in.
        this.versionUpdateBean = versionUpdateBean;
        this.forceType = forceType;
        this.fromMain = fromMain;
    }

    @Override
    public void onError() {

    }
}
