package com.zalvodex.guorentong.myapplication.mine;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.myapplication.BaseActivity;
import com.zalvodex.guorentong.myapplication.R;

import app.util.ClickUtils;
import app.util.StringUtils;

public class AboutUsActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.iv_logo)
    public ImageView ivLogo;
    @BindView(R.id.title_back)
    public View backView; //标题左上角返回箭头图标
    @BindView(R.id.title_name)
    public TextView titleNameTextView;
    @BindView(R.id.tv_app_name)
    public TextView mTvAppName; //APP 名称
    @BindView(R.id.tv_version)
    public TextView mTvVersion; //版本号
    @BindView(R.id.tv_copyright)
    public TextView tvCopyRight; //版权
    /**
     * Looked up with findViewById in initView rather than bound; null until then.
     */
    public RelativeLayout setting_top; //顶部

    @Override
    public int getLayoutId() {
        return R.layout.about_us_layout;
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View view) {
        // Rapid repeat taps are ignored but still reported to the tracker.
        if (ClickUtils.isFastClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        int viewId = view.getId();
        if (viewId == R.id.title_back) {
            finish();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void initVersion() {
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(this.getPackageName(), 0);
            // Prefixes the package's versionName with "v"; if the lookup fails, the version view
            // keeps its layout text.
            String appVertionName = "v" + packageInfo.versionName;
            mTvVersion.setText(appVertionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void initView(){
        setting_top = (RelativeLayout) findViewById(R.id.setting_top);
        // The cast requires setting_top's parent to be a LinearLayout; the top margin equals the
        // status bar height.
        LinearLayout.LayoutParams topLayoutParam = (LinearLayout.LayoutParams)setting_top.getLayoutParams();
        topLayoutParam.setMargins(0, StringUtils.getStatusBarHeight(this), 0, 0);
        setting_top.setLayoutParams(topLayoutParam);
        initAppInfo();
        titleNameTextView.setText(getResources().getString(R.string.about_us));
        backView.setOnClickListener(this);
    }

    /**
     * 应用名称、图标、版权和版本号
     */
    private void initAppInfo() {
        mTvAppName.setText(R.string.app_name);
        ivLogo.setImageResource(R.drawable.logo);
        tvCopyRight.setText(getString(R.string.copyright) + getString(R.string.app_name));
        initVersion();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }
}
