/*
 * Shows a reply box anchored to the bottom of the screen that keeps unsent text as a draft for the
 * current account, keyed by replyId and type. On opening, loadLastComment restores the newest
 * matching draft. Each dismissal then either deletes the draft, when the trimmed text is empty, or
 * stores the current text through saveComment. Sending goes through sendReply, which picks the
 * endpoint by type (44 or 47) and adds level only for 44. A successful send clears the field
 * before dismissing, so the following onDismiss deletes the draft instead of saving the sent text.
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
import android.util.Log;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.zalvodex.guorentong.myapplication.MyApplication;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.CommentDataBean;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.widget.dialogfragment.ProxyDialogFragment;

import app.util.ApiUrls;
import app.util.EmojiFilter;

import java.util.List;

import http.JsonResponseHandler;

import org.apache.http.Header;

import project.DraftDao;
import app.project.StudyProgressCallback;

public class CommunicationDialogFragment extends ProxyDialogFragment {
  public static final String TAG = "CommunicationDialogFragment";
  /**
   * segId, itemId and bbsId are passed through unchanged as request fields in sendReply.
   */
  public long segId;
  public long itemId;
  public String bbsId;
  /**
   * Sent only for type 44, and stored with each saved draft.
   */
  public String level;
  /**
   * Selects the endpoint in sendReply and is part of the draft key together with replyId.
   */
  public int type;

  public View rootView;

  public int maxLength;
  public TextView sendButton;
  public ProgressBar progressBar;
  public EditText contentEditText;

  //全局草稿相关
  public DraftDao draftDao;
  public String replyId;
  /**
   * Result of the last draft query in loadLastComment.
   */
  public List<CommentDataBean> comments;
  /**
   * The draft object most recently written by saveComment.
   */
  public CommentDataBean commentBean;
  public AsyncHttpClient httpClient;
  public StudyProgressCallback callback;

  public CommunicationDialogFragment() {
  }

  @SuppressLint("ValidFragment")
  public CommunicationDialogFragment(int type, int maxLength, AsyncHttpClient httpClient, long segId, long itemId, String bbsId, String replyId, String level, StudyProgressCallback callback) {
    this.type = type;
    this.maxLength = maxLength;
    this.httpClient = httpClient;
    this.segId = segId;
    this.itemId = itemId;
    this.bbsId = bbsId;
    this.replyId = replyId;
    this.level = level;
    this.callback = callback;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Recreated by the system (rotation, process restore) through the no-arg constructor, it has
    // no type, length, client or callback: it closes. The text was kept as a draft on its
    // predecessor's dismissal.
    if (savedInstanceState != null) {
      dismiss();
    }
  }

  @Override
  public @Nullable
  View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
    rootView = inflater.inflate(R.layout.dialog_fragment_common_reply, container);
    draftDao = new DraftDao(getContext());
    TextView tvCancel = (TextView) rootView.findViewById(R.id.tv_cancel);
    TextView tvReplyCount = (TextView) rootView.findViewById(R.id.tv_reply_count);
    // The counter starts at the full allowance; the restored draft below and the watcher lower it.
    tvReplyCount.setText(String.valueOf(maxLength));
    sendButton = (TextView) rootView.findViewById(R.id.tv_send);
    sendButton.setEnabled(false);
    progressBar = (ProgressBar) rootView.findViewById(R.id.pb_sending);
    contentEditText = (EditText) rootView.findViewById(R.id.et_quiz_content);
    contentEditText.getText().clear();
    contentEditText.setHint(R.string.please_input_reply_content);
    contentEditText.setFocusable(true);
    contentEditText.setFocusableInTouchMode(true);
    contentEditText.requestFocus();
    //草稿
    String lastComment = loadLastComment(getActivity(), type, replyId);
    if (!StringUtils.isEmpty(lastComment)) {
      contentEditText.setText(lastComment);
      // Places the cursor after the restored text.
      contentEditText.setSelection(lastComment.length());
      tvReplyCount.setText(String.valueOf(maxLength - lastComment.length()));
      sendButton.setEnabled(true);
    }
    contentEditText.addTextChangedListener(new TextWatcher() {

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @SuppressLint("StringFormatMatches")
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.length() > maxLength) {
          StringUtils.showToast(getActivity(), String.format(getActivity().getString(R.string.edit_max_communication), maxLength));
        }
      }

      @SuppressLint("StringFormatMatches")
      @Override
      public void afterTextChanged(Editable editable) {
        // Trimming in afterTextChanged fires the watcher again. For example, with maxLength 300,
        // typing to 301 deletes one character, and the second pass shows a count of 0.
        if (editable.length() > maxLength) {
          StringUtils.showToast(getActivity(), String.format(getActivity().getString(R.string.edit_max_communication), maxLength));
          editable.delete(maxLength, editable.length());
        } else {
          tvReplyCount.setText(maxLength - editable.length() + "");
        }

        // Trimmed, so whitespace-only text keeps send disabled even though it counts toward the
        // length.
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

        if (EmojiFilter.EMOJI_PATTERN.matcher(sendContent).find()) {
          StringUtils.showToast(getActivity(), getActivity().getString(R.string.no_support_emoji));
          return;
        }
        // Hiding the button while the request is in flight prevents a second post until a response
        // restores it.
        progressBar.setVisibility(View.VISIBLE);
        sendButton.setVisibility(View.GONE);
        sendReply(getActivity(), type, httpClient, segId, itemId, bbsId, replyId, contentEditText.getText().toString().trim(), level, callback);
      }
    });

    // The back key dismisses at ACTION_UP and is consumed. Like cancel, that path reaches
    // onDismiss, which saves or removes the draft.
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

  private void removeDraft(String replyId, int type) {
    draftDao.deleteDraft(replyId, type);
  }

  private void saveComment(String replyId, String content, int type, String level) {
    // Any stored draft for the same replyId and type is removed first. The new draft carries the
    // account of the application-wide user.
    removeDraft(replyId, type);
    commentBean = new CommentDataBean(User.getInstance().getAccount(MyApplication.instance), replyId, content, type, level);
    draftDao.saveDraft(commentBean);
  }

  private String loadLastComment(Context context, int type, String replyId) {
    // Drafts are looked up by account, type and replyId. The content of the last list element is
    // returned, and an empty string means there is nothing to restore.
    comments = draftDao.queryDrafts(User.getInstance().getAccount(context), type, replyId);
    if (comments != null && comments.size() > 0) {
      return comments.get(comments.size() - 1).content;
    }
    return "";
  }

  @Override
  public void onDismiss(DialogInterface dialog) {
    super.onDismiss(dialog);
    // Runs on every dismissal, whether from cancel, back or a successful send. Text made only of
    // whitespace counts as empty and deletes the draft.
    if (StringUtils.isEmpty(contentEditText.getText().toString().trim())) {
      removeDraft(replyId, type);
    } else {
      saveComment(replyId, contentEditText.getText().toString().trim(), type, level);
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    if (contentEditText != null) {
      // Runs 100 ms after resume on the main thread. toggleSoftInput flips the keyboard's current
      // state instead of always showing it.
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
    // Window attributes are applied in onStart, once the dialog's window exists: bottom gravity,
    // full width and a transparent background.
    Window window = getDialog().getWindow();
    window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    WindowManager.LayoutParams params = window.getAttributes();
    params.gravity = Gravity.BOTTOM;
    params.width = WindowManager.LayoutParams.MATCH_PARENT;
    window.setAttributes(params);
    window.setBackgroundDrawable(new ColorDrawable(0x00000000));
  }

  @Override
  public void show(@NonNull FragmentManager manager, @Nullable String tag) {
    super.show(manager, tag);
  }

  public void sendReply(final Activity activity, int type, AsyncHttpClient httpClient, long segId, long itemId, String bbsId,
                        String replyId, String content, String level, final StudyProgressCallback callback) {
    RequestParams params = new RequestParams();
    // projectId comes from the stored user for the activity, not from a constructor argument.
    params.put("projectId", User.getInstance().getProjectID(activity));
    params.put("segId", segId);
    params.put("itemId", itemId);
    params.put("bbsId", bbsId);
    params.put("content", content);
    params.put("replyId", replyId);
    String replyUrl = "";
    // Type 44 posts to the daily endpoint and is the only case that sends level; type 47 posts to
    // the communication endpoint.
    if (type == 44) {
      params.put("level", level);
      replyUrl = ApiUrls.getInstance().dailySaveReplyUrl(activity);
    } else if (type == 47) {
      replyUrl = ApiUrls.getInstance().communicationSaveReplyUrl(activity);
    }
    httpClient.post(replyUrl, params, new JsonResponseHandler() {
      @Override
      public void onFailure(int statusCode, Header[] headers, byte[] responseBytes, Throwable throwable) {
        // A response that arrives after the activity is finishing or destroyed is dropped without
        // touching views or the callback.
        if (activity.isFinishing() || activity.isDestroyed()) {
          return;
        }
        try {
          progressBar.setVisibility(View.GONE);
          sendButton.setVisibility(View.VISIBLE);
          // The draft is left alone on failure, so the text survives for a later dismissal to
          // save.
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
          // Clearing before dismiss() matters: onDismiss then sees empty text and deletes the
          // draft instead of saving the sent reply.
          contentEditText.getText().clear();
          progressBar.setVisibility(View.GONE);
          sendButton.setVisibility(View.VISIBLE);
          CommunicationDialogFragment.this.dismiss();
          callback.onSuccess(statusCode, headers, responseBytes);
        } catch (Exception e) {
          // Here an exception is only logged, while the failure path shows a network-error toast.
          Log.e(TAG, "reply success handling failed", e);
        }
      }
    });
  }
}
