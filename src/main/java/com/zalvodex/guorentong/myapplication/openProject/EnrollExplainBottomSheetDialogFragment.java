/*
 * Shows a bottom sheet that explains enrolment before it goes ahead. The caller's text travels
 * through the fragment arguments into a bundled rich-text HTML page. The continue button stays
 * locked for a countdown each time the sheet becomes visible. onCreateView builds the views and
 * configures the WebView; onActivityCreated then reads the text, wires the clicks and starts the
 * page load, and onPageFinished hands the text to the page's show function. Pressing continue
 * closes the sheet and, when the host is ProjectDetailH5Activity, asks it to carry on with
 * enrolment.
 */
package com.zalvodex.guorentong.myapplication.openProject;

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
import com.zalvodex.guorentong.myapplication.util.countdown.CountdownUtil;
import com.zalvodex.guorentong.myapplication.widget.dialogfragment.bottomSheetDialog.BaseFullBottomSheetFragment;
import com.zalvodex.guorentong.myapplication.widget.dialogfragment.bottomSheetDialog.BottomSheetDialogFragmentListView;

import org.json.JSONObject;

import java.util.ArrayList;

public class EnrollExplainBottomSheetDialogFragment extends BaseFullBottomSheetFragment implements View.OnClickListener {

  public TextView headerView, footerView;

  public BottomSheetDialogFragmentListView listView;

  public TextView gotItButton;

  public ArrayList<String> itemList;

  public TextView titleView;

  public RelativeLayout closeLayout;

  public WebView webView;

  public View rootView;

  /**
   * Starts as an empty string rather than null, and is filled from the "desc" argument before the
   * page load starts, so it is set by the time onPageFinished quotes it.
   */
  public String description = "";

  /**
   * The text is kept in the arguments bundle, which Android restores if the fragment is recreated,
   * rather than in a field. Sheet state and height ratio are set here, before the sheet is shown.
   */
  public static EnrollExplainBottomSheetDialogFragment newInstance(String desc){
    EnrollExplainBottomSheetDialogFragment dialogFragment = new EnrollExplainBottomSheetDialogFragment();
    Bundle bundle = new Bundle();
    bundle.putString("desc", desc);
    dialogFragment.setArguments(bundle);
    dialogFragment.setBottomSheetState(3);
    dialogFragment.setHeightRatio(0.64);
    return dialogFragment;
  }

  @SuppressLint("SetJavaScriptEnabled") @Override public void onActivityCreated(Bundle bundle) {
    super.onActivityCreated(bundle);
    // Runs after onCreateView, so the views used below already exist; a missing "desc" key gives
    // an empty string.
    description = getArguments().getString("desc", "");
    closeLayout.setOnClickListener(this);
    gotItButton.setOnClickListener(this);
    webView.loadUrl("file:///android_asset/richText/richText.html");
    JSHookAop.loadUrl(webView, "file:///android_asset/richText/richText.html");
  }

  private void startCountdown(int seconds) {
    // The first callback runs on each tick with the seconds left and keeps the button disabled, so
    // 7 seconds left shows "继续报名（7s）". The second runs once at the end, re-enabling the button and
    // switching to the solid background. Returning null satisfies the callbacks' return type.
    CountdownUtil.INSTANCE.start(this, seconds, secondsLeft -> {
      gotItButton.setEnabled(false);
      gotItButton.setText(String.format("继续报名（%ds）", secondsLeft));
      gotItButton.setBackground(getContext().getResources().getDrawable(R.drawable.bg_rect_round_solid_6_663e7efe));
      return null;
    }, () -> {
      gotItButton.setEnabled(true);
      gotItButton.setText("继续报名");
      gotItButton.setBackground(getContext().getResources().getDrawable(R.drawable.bg_rect_round_solid_6_3e7efe));
      return null;
    });
  }

  /**
   * Starting the countdown here rather than in onCreateView locks the button again every time the
   * sheet is shown, not only the first time.
   */
  @Override public void onStart() {
    super.onStart();
    // 每次显示，xxs后才会变为可点击的
    startCountdown(10);
  }

  private void closeDialog() {
    dismiss();
  }

  @Nullable @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    rootView = inflater.inflate(R.layout.dialog_enroll_explain, container, false);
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
        // JSONObject.quote escapes quotes, backslashes and line breaks, so a description like He
        // said "go" becomes "He said \"go\"" and cannot end the show call early.
        super.onPageFinished(view, url);
        // the text is passed as a quoted JS string literal
        webView.evaluateJavascript("show(" + JSONObject.quote(description) + ")", null);
      }

      @Override
      public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Any certificate error cancels the load instead of proceeding, so the page is not shown
        // in that case.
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
    // The continue button only receives clicks once the countdown has re-enabled it.
    switch (v.getId()) {
      case R.id.rl_close:
        // 关闭
        closeDialog();
        break;
      case R.id.tv_got_it:
        // 继续
        closeDialog();
        // The sheet is dismissed first. The instanceof check means that under any other host
        // activity, continue only closes the sheet.
        if (getActivity() instanceof ProjectDetailH5Activity) {
          ((ProjectDetailH5Activity) getActivity()).onEnrollAction();
        }
        break;
    }
    // Reached after either case and for any other view, so every click is reported to the
    // analytics helper.
    SensorsDataAutoTrackHelper.trackViewOnClick(v);
  }


}
