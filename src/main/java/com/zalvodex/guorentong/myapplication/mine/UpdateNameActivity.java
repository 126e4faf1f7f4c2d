/*
 * Edits the user's name: the edit box starts with the "updateName" extra, and a save tap posts the
 * text as "nickname" to the member-info endpoint with the user's token in the "u-token" header. A
 * reply whose "success" is true finishes with result code 9. A false reply or an HTTP failure
 * shows a toast and keeps the screen open, and any other error is only printed. The delete control
 * empties the box, and the back arrow closes the screen with no result.
 */
package com.zalvodex.guorentong.myapplication.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.loopj.android.http.RequestParams;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.myapplication.BaseActivity;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.User;

import app.util.ApiUrls;
import app.util.ClickUtils;
import app.util.StringUtils;

import http.JsonResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

/***
 * 编辑个人基本信息，修改姓名
 */
public class UpdateNameActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.save_layout)
    public View save_layout;                        //保存按钮布局
    @BindView(R.id.name_edittext)
    public EditText nameEditText;                    //姓名编辑文本
    @BindView(R.id.update_name_delete_layout)
    public View deleteView;                        //文本删除按钮
    @BindView(R.id.title_back)
    public View backView;                            //返回按钮
    @BindView(R.id.title_name)
    public TextView titleNameTextView;
    /**
     * Set to this activity in onCreate before initView reads it for the status bar height and the
     * token.
     */
    public Context context9;
    public RelativeLayout topLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context9 = this;
        initView();
    }

    @Override
    public int getLayoutId() {
        return R.layout.update_name_layout;
    }

    /*
     * 布局初始设置
     */
    private void initView() {
        topLayout = (RelativeLayout) findViewById(R.id.top_relative_updatename);    //使布局整体上移,防止在有刘海的屏幕上显示异常
        // The cast requires the header's parent to be a RelativeLayout; its top margin becomes the
        // status bar height.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) topLayout.getLayoutParams();
        layoutParams.setMargins(0, StringUtils.getStatusBarHeight(context9), 0, 0);
        topLayout.setLayoutParams(layoutParams);
        // A missing extra gives null, and the edit box then shows nothing.
        String nameString = getIntent().getStringExtra("updateName");
        nameEditText.setText(nameString);                              //设置编辑框的默认值
        save_layout.setVisibility(View.VISIBLE);                       //设置保存按钮可见性

        titleNameTextView.setText(R.string.update_name);
        backView.setOnClickListener(this);
        deleteView.setOnClickListener(this);
        save_layout.setOnClickListener(this);

    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Rapid repeat taps are tracked but do not save, clear or close.
        if (ClickUtils.isFastClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        switch (v.getId()) {
            // 保存按钮
            case R.id.save_layout:
                submitName();
                break;
            // 返回
            case R.id.title_back:
                finish();
                break;
            // 删除编辑内容
            case R.id.update_name_delete_layout:
                // Empties the box; saving afterwards is stopped by the empty check in submitName.
                nameEditText.setText("");
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 提交姓名
     */
    private void submitName() {
        // 判断姓名是否为空
        if (TextUtils.isEmpty(nameEditText.getText().toString())) {
            // Only a truly empty box is rejected; whitespace-only text passes and is sent.
            StringUtils.showToast(UpdateNameActivity.this, "请输入姓名");
            return;
        }
        RequestParams params = new RequestParams();
        // 更新姓名，字段名为nickname
        params.put("nickname", nameEditText.getText().toString());
        // The token is attached as a header on the client right before each post.
        httpClient.addHeader("u-token", User.getInstance().getUserToken(context9));
        httpClient.post(ApiUrls.getInstance().updateMemInfoUrl(context9), params, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    // The reply can arrive after the screen closed; it is then dropped without a
                    // toast or a result.
                    if (isFinishing() || isDestroyed()) {
                        return;
                    }
                    // An empty body leads to no toast and no result, and the screen stays open.
                    String result = new String(responseBody);
                    if (!TextUtils.isEmpty(result)) {
                        JSONObject object = new JSONObject(result);
                        // A false value shows a message. A missing or non-boolean "success" throws.
                        // Either way setResult and finish are skipped.
                        if (!object.getBoolean("success")) {
                            StringUtils.showToast(UpdateNameActivity.this, "保存失败");
                            return;
                        }
                        Intent intent = new Intent();
                        // The new name is not put in the intent; result code 9 alone tells the
                        // caller the save succeeded.
                        setResult(9, intent);
                        finish();
                    }
                } catch (Exception e) {
                    // JSON errors, including a missing "success" field, are only printed; no toast
                    // appears.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Any HTTP failure gives the same toast as a false "success", and the text stays
                // for another try.
                StringUtils.showToast(UpdateNameActivity.this, "保存失败");
            }
        });
    }
}
