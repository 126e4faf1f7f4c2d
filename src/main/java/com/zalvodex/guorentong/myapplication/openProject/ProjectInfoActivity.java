/*
 * Collects a learner's name and work unit for a project, checks them locally, and saves them with
 * a POST to the student-save endpoint. The project, class, record id and an optional prefilled
 * name arrive as intent extras through start, and onCreate reads them before the views are bound.
 * A successful save records the project and class on the current user and opens MainActivity. A
 * failure re-enables the button and shows a toast.
 */
package com.zalvodex.guorentong.myapplication.openProject;

import app.util.StringUtils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.myapplication.BaseLoadingActivity;
import com.zalvodex.guorentong.myapplication.MainActivity;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.User;

import app.util.AppUtils;
import app.util.ApiUrls;
import app.util.ClickUtils;
import app.util.LogUtils;

import http.JsonResponseHandler;

import org.apache.http.Header;

public class ProjectInfoActivity extends BaseLoadingActivity {

  /**
   * -1 marks an absent extra; classId also stays -1 when start received an empty class id.
   */
  public long projectId = -1;

  public long classId = -1;

  public String infoId = "";

  public String infoName = "";

  public EditText unitInput, nameInput;

  public TextView submitButton;

  /**
   * Fast repeated taps are dropped but still reported to analytics, so each tap is tracked once
   * either way. Note that unit comes first in checkInput's arguments but second in submitInfo's.
   */
  private void bindViews(){
    nameInput = findViewById(R.id.et_name);
    unitInput = findViewById(R.id.et_unit);
    submitButton = findViewById(R.id.tv_ok);
    submitButton.setOnClickListener(new View.OnClickListener() {
      @SensorsDataInstrumented
      @Override
      public void onClick(View v) {
        if (ClickUtils.isFastClick()) {
          SensorsDataAutoTrackHelper.trackViewOnClick(v);
          return;
        }
        String unit = unitInput.getText().toString();
        String name = nameInput.getText().toString();
        if (checkInput(unit, name)) {
          LogUtils.e("infoActivity", "信息补全");
          submitInfo(name, unit);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
      }
    });
  }

  /**
   * Checks run in a fixed order and stop at the first failure, so only one toast appears: empty
   * name, empty unit, name rule, then unit length. A name 张三 with a 51-character unit passes the
   * first three checks and fails the last, since 51 > 50.
   */
  private boolean checkInput(String unit, String name){
    if(StringUtils.isEmpty(name)){
      StringUtils.showToast(this, "请输入姓名");
      return false;
    }

    if(StringUtils.isEmpty(unit)){
      StringUtils.showToast(this, "请输入工作单位");
      return false;
    }
    if(!AppUtils.isValidChineseName(name)){
      StringUtils.showToast(this, "姓名请输入中文，最多可输入15个字");
      return false;
    }
    if(unit.length() > 50){
      StringUtils.showToast(this, "工作单位最多可输入50个字");
      return false;
    }
    return true;
  }

  private void checkMaxLength(String s, int length, String text) {
    boolean isValid = AppUtils.isValidChineseName(s);
    int len = s.length();
    if(!isValid || len > length){
      StringUtils.showToast(this, text);
    }
  }

  /**
   * The name box is prefilled only when an infoName extra was given; the unit box always starts
   * empty.
   */
  private void initView(){
    titleText.setText("完善信息");
    if(!StringUtils.isEmpty(infoName)){
      nameInput.setText(infoName);
    }
  }

  @Override public void onTitleBackClick() {
    onBackPressed();
  }

  /**
   * Extras must be read before initView, which uses infoName; absent string extras come back null.
   */
  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    projectId = getIntent().getLongExtra("projectID", -1);
    classId = getIntent().getLongExtra("classID", -1);
    infoId = getIntent().getStringExtra("infoId");
    infoName = getIntent().getStringExtra("infoName");
    bindViews();
    initView();
  }

  @Override public int getContentLayoutId() {
    return R.layout.activity_project_info;
  }

  /**
   * classId arrives as text and is stored as a long, so when non-empty it must parse as a number;
   * an empty one is left out and read back as -1. infoName is omitted when empty, while id is
   * always put.
   */
  public static void start(Context context, long projectId, String classId, String id, String infoName) {
    Intent intent = new Intent(context, ProjectInfoActivity.class);
    intent.putExtra("projectID", projectId);
    if(!StringUtils.isEmpty(classId)){
      intent.putExtra("classID", Long.valueOf(classId));
    }
    if(!StringUtils.isEmpty(infoName)){
      intent.putExtra("infoName", infoName);
    }
    intent.putExtra("infoId", id);
    context.startActivity(intent);
  }

  /**
   * The parameter shadows the infoName field, so the typed name is sent, not the prefilled one.
   * Disabling the button and showing loading block a second submission until a callback re-enables
   * it.
   */
  private void submitInfo(final String infoName, final String unit){
    showLoading();
    submitButton.setEnabled(false);
    RequestParams requestParams = new RequestParams();
    requestParams.put("id", infoId);
    requestParams.put("name", infoName);
    requestParams.put("workUnit", unit);
    httpClient.post(ApiUrls.getInstance().saveStudentUrl(this), requestParams, new JsonResponseHandler() {
      @Override
      public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        try {
          // A response that arrives after the screen has closed is ignored, so no views are
          // touched and no navigation happens.
          if (ProjectInfoActivity.this.isFinishing() || ProjectInfoActivity.this.isDestroyed()) {
            return;
          }
          submitButton.setEnabled(true);
          hideLoading();
          // The project and class are stored before MainActivity starts. The extras pass it
          // currCheckedId 1 and this screen's name as the jump source; this activity itself is not
          // finished here.
          User.getInstance().storeProject(ProjectInfoActivity.this, projectId, classId);
          Intent intent = new Intent(ProjectInfoActivity.this, MainActivity.class);
          intent.putExtra("currCheckedId", 1);
          intent.putExtra("jumpLocation", "ProjectInfoActivity");
          startActivity(intent);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }

      @Override
      public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        try {
          if (ProjectInfoActivity.this.isFinishing() || ProjectInfoActivity.this.isDestroyed()) {
            return;
          }
          submitButton.setEnabled(true);
          hideLoading();
          // The status code and response body are not shown; every failure gets the same toast.
          StringUtils.showToast(ProjectInfoActivity.this, "保存失败");
        } catch (Exception e) {
          e.printStackTrace();
        }
      }

    });
  }

}
