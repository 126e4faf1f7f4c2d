/*
 * Shows a reply box anchored to the bottom of the screen at full width over a transparent window
 * background, and posts the typed text to the common reply URL with a fixed types value of 0.
 * onCreateView sets up the text limit, the cancel, send and back-key handlers, and the send
 * button. Sending validates the text and hides the send button behind a progress bar, then hands
 * off to postReply. The caller's StudyProgressCallback receives the raw response for both
 * outcomes, and on success the box is cleared and closed before that call.
 */
package com.zalvodex.guorentong.myapplication.project;

import app.util.StringUtils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.CommentDataBean;

import app.util.ApiUrls;
import app.util.EmojiFilter;

import java.util.List;

import http.JsonResponseHandler;

import org.apache.http.Header;

import project.DraftDao;
import app.project.StudyProgressCallback;

public class CommentDialogFragment extends DialogFragment {
  public static final String TAG = "CommunicationDialogFragment";

  public View rootView;

  /**
   * Character cap enforced by the text watcher; the remaining-count label shows maxLength minus
   * the current length.
   */
  public int maxLength;

  public TextView sendButton;
  public ProgressBar progressBar;
  public EditText contentEditText;

  //全局草稿相关
  public DraftDao draftDao;
  /**
   * Client supplied by the caller and used by postReply.
   */
  public AsyncHttpClient httpClient;
  public String tagId;
  public String replyId;
  public List<CommentDataBean> comments;
  public CommentDataBean commentBean;
  public StudyProgressCallback callback;

  public CommentDialogFragment() {
  }

  /**
   * These arguments are kept only in fields, never in a Bundle. An instance built through the
   * no-arg constructor has maxLength 0 and a null client and callback, so one that the system
   * recreates (rotation, process restore) closes in onCreate.
   */
  @SuppressLint("ValidFragment")
  public CommentDialogFragment(int maxLength, AsyncHttpClient httpClient, String tagId, String replyId, StudyProgressCallback callback) {
    this.maxLength = maxLength;
    this.httpClient = httpClient;
    this.tagId = tagId;
    this.replyId = replyId;
    this.callback = callback;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (savedInstanceState != null) {
      dismiss();
    }
  }

  @Override
  public @Nullable
  View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    // Must run before the dialog's content view is set, which DialogFragment does with the view
    // returned from this method.
    getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
    rootView = inflater.inflate(R.layout.dialog_fragment_common_reply, container);
    draftDao = new DraftDao(getContext());
    TextView tvCancel = (TextView) rootView.findViewById(R.id.tv_cancel);
    TextView tvReplyCount = (TextView) rootView.findViewById(R.id.tv_reply_count);
    tvReplyCount.setText(String.valueOf(50));
    sendButton = (TextView) rootView.findViewById(R.id.tv_send);
    sendButton.setEnabled(false);
    progressBar = (ProgressBar) rootView.findViewById(R.id.pb_sending);
    contentEditText = (EditText) rootView.findViewById(R.id.et_quiz_content);
    // The field starts empty and focused, so the keyboard that onResume toggles lands in it.
    contentEditText.getText().clear();
    contentEditText.setHint(R.string.please_input_reply_content);
    contentEditText.setFocusable(true);
    contentEditText.setFocusableInTouchMode(true);
    contentEditText.requestFocus();
    contentEditText.addTextChangedListener(new TextWatcher() {

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @SuppressLint("StringFormatMatches")
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Only warns here; the excess is cut in afterTextChanged, where editing the buffer is
        // allowed.
        if (s.length() > maxLength) {
          StringUtils.showToast(getActivity(), String.format(getActivity().getString(R.string.edit_max_communication), maxLength));
        }
      }

      @SuppressLint("StringFormatMatches")
      @Override
      public void afterTextChanged(Editable editable) {
        if (editable.length() > maxLength) {
          StringUtils.showToast(getActivity(), String.format(getActivity().getString(R.string.edit_max_communication), maxLength));
          // Deleting inside afterTextChanged fires the watcher again with the trimmed text. For
          // example, pasting to 205 characters with maxLength 200 deletes 200..205, then the
          // second pass takes the else branch and shows 0.
          editable.delete(maxLength, editable.length());
        } else {
          tvReplyCount.setText(maxLength - editable.length() + "");
        }

        // Trimmed, so text made only of spaces or line breaks leaves send disabled.
        if (!TextUtils.isEmpty(editable.toString().trim())) {
          sendButton.setEnabled(true);
        } else {
          sendButton.setEnabled(false);
        }
      }
    });

    tvCancel.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dismiss();
      }
    });
    sendButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        String sendContent = contentEditText.getText().toString().trim();
        if (sendContent == null || sendContent.equals("")) {
          StringUtils.showToast(getActivity(), getActivity().getString(R.string.please_input_content));
          return;
        }

        // Emoji text is rejected locally before any request, and the send button stays visible.
        if (EmojiFilter.EMOJI_PATTERN.matcher(sendContent).find()) {
          StringUtils.showToast(getActivity(), getActivity().getString(R.string.no_support_emoji));
          return;
        }
        // Hiding the button while the request is in flight blocks a second post until a response
        // restores it.
        progressBar.setVisibility(View.VISIBLE);
        sendButton.setVisibility(View.GONE);
        postReply(getActivity(), httpClient, tagId, replyId, contentEditText.getText().toString().trim(), callback);
      }
    });

    // The back key is acted on at ACTION_UP and consumed. ACTION_DOWN returns false, so the
    // dialog's default handling still sees it.
    getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
      @Override
      public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
          dismiss();
          return true;
        }
        return false;
      }
    });
    return rootView;
  }

  @Override
  public void onDismiss(DialogInterface dialog) {
    super.onDismiss(dialog);
  }

  @Override
  public void onResume() {
    super.onResume();
    if (contentEditText != null) {
      // Posted 100 ms later on a Handler for the main thread's looper, after the fragment has
      // resumed. toggleSoftInput flips the keyboard's current state rather than always showing it.
      Handler handler = new Handler();
      handler.postDelayed(new Runnable() {
        @Override
        public void run() {
          InputMethodManager imm = (InputMethodManager) contentEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
          imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
      }, 100);
    }
  }

  @Override
  public void onStart() {
    super.onStart();
    // The dialog window exists only from onStart on, so gravity, width and background are set here
    // each time the dialog starts.
    Window window = getDialog().getWindow();
    window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    WindowManager.LayoutParams params = window.getAttributes();
    params.gravity = Gravity.BOTTOM;
    params.width = WindowManager.LayoutParams.MATCH_PARENT;
    window.setAttributes(params);
    window.setBackgroundDrawable(new ColorDrawable(0x00000000));
  }

  public void postReply(final Activity activity, AsyncHttpClient httpClient, String tagId, String replyId,
                        String content, final StudyProgressCallback callback) {
    // Sent as form fields; the types value is fixed at 0 for this endpoint.
    RequestParams params = new RequestParams();
    params.put("tagId", tagId);
    params.put("content", content);
    params.put("replyId", replyId);
    params.put("types", 0);

    httpClient.post(ApiUrls.getInstance().getCommonReplyUrl(getActivity()), params, new JsonResponseHandler() {
      @Override
      public void onFailure(int statusCode, Header[] headers, byte[] responseBytes, Throwable throwable) {
        // The response can arrive after the host activity closed. Then neither the views nor the
        // callback are touched.
        if (activity.isFinishing() || activity.isDestroyed()) {
          return;
        }
        try {
          progressBar.setVisibility(View.GONE);
          sendButton.setVisibility(View.VISIBLE);
          // Any exception from the view updates or the callback is caught and reported as a
          // network-error toast.
          callback.onFailure(statusCode, headers, responseBytes, throwable);
        } catch (Exception e) {
          StringUtils.showToast(activity, activity.getString(R.string.net_abnormal));
        }
      }

      @Override
      public void onSuccess(int statusCode, Header[] headers, byte[] responseBytes) {
        if (activity.isFinishing() || activity.isDestroyed()) {
          return;
        }
        try {
          // The text is cleared and the button restored before the dismissal, and the callback
          // runs last, after the dialog is closed.
          contentEditText.getText().clear();
          progressBar.setVisibility(View.GONE);
          sendButton.setVisibility(View.VISIBLE);
          CommentDialogFragment.this.dismiss();
          callback.onSuccess(statusCode, headers, responseBytes);
        } catch (Exception e) {
          StringUtils.showToast(activity, activity.getString(R.string.net_abnormal));
        }
      }
    });
  }
}
