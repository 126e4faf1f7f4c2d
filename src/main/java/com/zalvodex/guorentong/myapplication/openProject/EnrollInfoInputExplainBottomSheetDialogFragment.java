/*
 * Shows a bottom sheet that renders caller-supplied explanation text in a bundled rich-text HTML
 * page. Its close control and confirm button are both usable as soon as it appears. The text goes
 * from newInstance into the arguments, is read in onActivityCreated just before the page load
 * starts, and reaches the page's show function from onPageFinished. Both buttons only dismiss the
 * sheet; nothing is reported back to the host activity.
 */
package com.zalvodex.guorentong.myapplication.openProject;

import app.util.StringUtils;

import android.annotation.SuppressLint;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.widget.dialogfragment.bottomSheetDialog.BaseFullBottomSheetFragment;
import com.zalvodex.guorentong.myapplication.widget.dialogfragment.bottomSheetDialog.BottomSheetDialogFragmentListView;


import org.json.JSONObject;

import java.util.ArrayList;

public class EnrollInfoInputExplainBottomSheetDialogFragment extends BaseFullBottomSheetFragment implements View.OnClickListener {

  public TextView headerView, footerView;

  public BottomSheetDialogFragmentListView listView;

  public TextView gotItButton;

  public ArrayList<String> itemList;

  public TextView titleView;

  public RelativeLayout closeLayout;

  public WebView webView;

  public View rootView;

  /**
   * Null until onActivityCreated reads the "desc" argument, which falls back to an empty string
   * when absent; that happens before the page load starts.
   */
  public String description;

  /**
   * The text is stored in the arguments bundle so it survives fragment recreation. Sheet state and
   * height ratio are set before the sheet is shown.
   */
  public static EnrollInfoInputExplainBottomSheetDialogFragment newInstance(String desc){
    EnrollInfoInputExplainBottomSheetDialogFragment dialogFragment = new EnrollInfoInputExplainBottomSheetDialogFragment();
    Bundle bundle = new Bundle();
    bundle.putString("desc", desc);
    dialogFragment.setArguments(bundle);
    dialogFragment.setBottomSheetState(3);
    dialogFragment.setHeightRatio(0.64);
    return dialogFragment;
  }

  /**
   * Runs after onCreateView has bound closeLayout, gotItButton and webView, which this method
   * uses.
   */
  @SuppressLint("SetJavaScriptEnabled") @Override public void onActivityCreated(Bundle bundle) {
    super.onActivityCreated(bundle);
    description = getArguments().getString("desc", "");
    closeLayout.setOnClickListener(this);
    gotItButton.setOnClickListener(this);
    webView.loadUrl("file:///android_asset/richText/richText.html");
    JSHookAop.loadUrl(webView, "file:///android_asset/richText/richText.html");
  }

  /**
   * No countdown is started here, so the confirm button is clickable from the moment the sheet
   * appears.
   */
  @Override public void onStart() {
    super.onStart();
  }

  private void closeDialog() {
    dismiss();
  }

  @Nullable @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    rootView = inflater.inflate(R.layout.dialog_enroll_info_input_explain, container, false);
    closeLayout = rootView.findViewById(R.id.rl_close);
    //再加入webView
    webView = rootView.findViewById(com.zalvodex.guorentong.bbmg.R.id.mwv);
    gotItButton = rootView.findViewById(R.id.tv_got_it);
    //设置WebView
    WebSettings webSettings = webView.getSettings();
    webSettings.setJavaScriptEnabled(true);//支持js
    webSettings.setAllowFileAccess(true);
    webSettings.setDomStorageEnabled(true);
    webSettings.setDatabaseEnabled(true);
    webSettings.setSupportZoom(true);
    webSettings.setBuiltInZoomControls(true);
    //默认缩放模式
    webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
    //不显示webView缩放按钮
    webSettings.setDisplayZoomControls(false);
    webView.setWebViewClient(new WebViewClient() {
      @Override
      public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Empty or missing text skips the call, leaving the page as the HTML file draws it.
        // Otherwise quote escapes the text into a JavaScript string literal, so a\b becomes
        // "a\\b".
        if (!StringUtils.isEmpty(description)) {
          // the text is passed as a quoted JS string literal
          webView.evaluateJavascript("show(" + JSONObject.quote(description) + ")", null);
        }
      }

      @Override
      public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Certificate errors cancel the load rather than proceeding.
        handler.cancel();
      }
    });
    webView.setWebChromeClient(new WebChromeClient() {
      @Override
      public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
      }
    });
    return rootView;
  }

  @Override @SensorsDataInstrumented
  public void onClick(View v) {
    // Both ids lead to the same dismissal.
    switch (v.getId()) {
      case R.id.rl_close:
        // 关闭
        closeDialog();
        break;
      case R.id.tv_got_it:
        // 继续
        closeDialog();
        break;
    }
    // Every click, including clicks on views matching neither case, is passed to the analytics
    // helper after the switch.
    SensorsDataAutoTrackHelper.trackViewOnClick(v);
  }


}
