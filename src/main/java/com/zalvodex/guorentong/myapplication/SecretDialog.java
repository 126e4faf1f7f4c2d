/*
 * Builds a consent dialog. Callers fill SecretDialogBuilder's fields through its setters and call
 * build, which inflates secret_dialog, sizes it to two thirds of the screen width and fills the
 * body in one of three ways chosen by contentType. Plain mode shows messageText as text, web mode
 * hides the text and loads the privacy-policy URL into the WebView, and links mode turns the two
 * bracketed document titles in messageText into tappable spans. Taps on both buttons and both
 * links all go to the one DialogCallback set with setPositiveListener, so it must be set before
 * the dialog is used.
 */
package com.zalvodex.guorentong.myapplication;

import android.app.Dialog;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;
import com.zalvodex.guorentong.myapplication.widget.LoadingButton;
import com.zalvodex.guorentong.myapplication.widget.myWebView.MyWebView;

import app.util.ApiUrls;
import app.util.StringUtils;

public class SecretDialog extends Dialog {
    public SecretDialog(Context context) {
        super(context);
    }

    public SecretDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * ACTION_* are the values the two links pass to onButtonClick. TYPE_* choose build's branch,
     * and any value other than TYPE_LINKS or TYPE_WEB falls through to plain text.
     */
    public static final int ACTION_DISAGREE = 4;
    public static final int ACTION_AGREE = 3;
    public static final int TYPE_WEB = 2;
    public static final int TYPE_LINKS = 1;
    public static final int TYPE_PLAIN = 0;

    /**
     * Holds the dialog's text, content type and callbacks until build reads them; every setter
     * except setPositiveListener returns the builder for chaining.
     */
    public static class SecretDialogBuilder {
        public Context context;
        public String titleText, messageText;
        public String positiveText, negativeText, neutralText, thirdText;
        public View contentView;
        public DialogCallback positiveListener, negativeListener, neutralListener, thirdListener;
        public int contentType;

        public SecretDialogBuilder(Context context) {
            // A new builder shows plain text unless setContentType changes it.
            this.contentType = TYPE_PLAIN;
            this.context = context;
        }

        public SecretDialog build() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final SecretDialog dialog = new SecretDialog(context, R.style.custom_dialog_style);
            View layout = inflater.inflate(R.layout.secret_dialog, null);
            LinearLayout linearLayout = layout.findViewById(R.id.dialog_LinearLayout_id);
            // Two thirds of the screen width, e.g. 1080 px gives 1080*4/6 = 720. The
            // multiplication comes first, so integer rounding happens only at the end.
            int wh = (StringUtils.getScreenWidth(context) * 4 / 6);
            dialog.addContentView(layout,
                    new ViewGroup.LayoutParams(wh,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
            linearLayout.setLayoutParams(new LinearLayout.LayoutParams(wh,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            NestedScrollView sv_content = layout.findViewById(R.id.sv_content);
            MyWebView webview = layout.findViewById(com.zalvodex.guorentong.bbmg.R.id.webview);
            // JavaScript runs in the policy page, but file access is off, including access from
            // file URLs to other files and origins.
            webview.getSettings().setJavaScriptEnabled(true);
            webview.getSettings().setAllowFileAccess(false);
            webview.getSettings().setAllowFileAccessFromFileURLs(false);
            webview.getSettings().setAllowUniversalAccessFromFileURLs(false);

            // This branch needs a non-null messageText, because indexOf is called on it directly.
            if (contentType == TYPE_LINKS) {
                sv_content.setVisibility(View.VISIBLE);
                webview.setVisibility(View.GONE);
                SpannableStringBuilder builder = new SpannableStringBuilder();
                builder.append(messageText);
                // This span goes on the privacy-policy title and reports ACTION_AGREE.
                ClickableSpan clickableSpan = new ClickableSpan() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View view) {
                        if (positiveListener != null) {
                            positiveListener.onButtonClick(ACTION_AGREE);
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        // Only the underline is removed; the link color comes from the
                        // ForegroundColorSpan added below.
                        ds.setUnderlineText(false);
                    }
                };
                // This span goes on the service-agreement title and reports ACTION_DISAGREE.
                ClickableSpan serviceAgreementSpan = new ClickableSpan() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View view) {
                        if (positiveListener != null) {
                            positiveListener.onButtonClick(ACTION_DISAGREE);
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setUnderlineText(false);
                    }
                };
                // Each title is six characters including the 《》 brackets, hence the +6 end.
                // indexOf finds only the first occurrence, and a title that is missing (-1) gets
                // no span.
                int startIndex = messageText.indexOf("《服务协议》");
                int privacyStartIndex = messageText.indexOf("《隐私政策》");
                if (startIndex >= 0) {
                    builder.setSpan(serviceAgreementSpan, startIndex, startIndex + 6,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    TextView tv_desc = layout.findViewById(R.id.tv_desc);
                    tv_desc.setText(builder);
                    builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_ff4d83ef)), startIndex, startIndex + 6,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ((TextView) layout.findViewById(R.id.tv_desc)).setMovementMethod(LinkMovementMethod.getInstance());
                }
                if (privacyStartIndex >= 0) {
                    builder.setSpan(clickableSpan, privacyStartIndex, privacyStartIndex + 6,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    TextView tv_desc = layout.findViewById(R.id.tv_desc);
                    tv_desc.setText(builder);
                    builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_ff4d83ef)), privacyStartIndex, privacyStartIndex + 6,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ((TextView) layout.findViewById(R.id.tv_desc)).setMovementMethod(LinkMovementMethod.getInstance());
                }
                ((TextView) layout.findViewById(R.id.tv_desc)).setText(builder);
            } else if (contentType == TYPE_WEB) {
                sv_content.setVisibility(View.GONE);
                webview.setVisibility(View.VISIBLE);
                // The URL comes from ApiUrls for this context, and messageText is not shown in
                // this mode.
                String url = ApiUrls.getInstance().privacyPolicyUrl(context);
                webview.loadUrl(url);
                JSHookAop.loadUrl(webview, url);

            } else {
                sv_content.setVisibility(View.VISIBLE);
                webview.setVisibility(View.GONE);
                ((TextView) layout.findViewById(R.id.tv_desc)).setText(messageText);
            }
            LoadingButton positiveButton = layout.findViewById(R.id.positiveButton);
            // The lambda returns null because the loading-click listener must return a value. With
            // no positiveListener set, a tap here throws.
            positiveButton.setOnLoadingClickListener(view -> {
                positiveListener.onConfirm();
                return null;
            });
            TextView negativeButton = layout.findViewById(R.id.negativeButton);
            // The cancel tap also goes to positiveListener, through doCancel.
            negativeButton.setOnClickListener(new SecretDialogBuilder.NegativeClickListener());
            linearLayout.setLayoutParams(new LinearLayout.LayoutParams(wh,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            dialog.setContentView(layout);
            return dialog;
        }

        public SecretDialog.SecretDialogBuilder setTitle(String title) {
            this.titleText = title;
            return this;
        }

        /**
         * The resource must be an unstyled string: getText returns a Spanned for styled text, and
         * the cast to String would then throw.
         */
        public SecretDialog.SecretDialogBuilder setTitle(int title) {
            this.titleText = (String) context.getText(title);
            return this;
        }

        /**
         * Returns void, unlike the other setters, so it can't be chained and must be called as its
         * own statement.
         */
        public void setPositiveListener(DialogCallback positiveListener) {
            this.positiveListener = positiveListener;
        }

        public SecretDialog.SecretDialogBuilder setContentView(View v) {
            this.contentView = v;
            return this;
        }

        public SecretDialog.SecretDialogBuilder setMessage(String msg) {
            this.messageText = msg;
            return this;
        }

        public SecretDialog.SecretDialogBuilder setNegativeButton(int negativeButtonText, DialogCallback listener) {
            this.negativeText = (String) context.getText(negativeButtonText);
            this.negativeListener = listener;
            return this;
        }

        public SecretDialog.SecretDialogBuilder setNeutralButton(int neutralButtonText, DialogCallback listener) {
            this.neutralText = (String) context.getText(neutralButtonText);
            this.neutralListener = listener;
            return this;
        }

        public SecretDialog.SecretDialogBuilder setThirdButton(int thirdButtonText, DialogCallback listener) {
            this.thirdText = (String) context.getText(thirdButtonText);
            this.thirdListener = listener;
            return this;
        }

        public SecretDialog.SecretDialogBuilder setNegativeButton(String negativeButtonText, DialogCallback listener) {
            this.negativeText = negativeButtonText;
            this.negativeListener = listener;
            return this;
        }

        public SecretDialog.SecretDialogBuilder setNeutralButton(String neutralButtonText, DialogCallback listener) {
            this.neutralText = neutralButtonText;
            this.neutralListener = listener;
            return this;
        }

        public SecretDialog.SecretDialogBuilder setThirdButton(String thirdButtonText, DialogCallback listener) {
            this.thirdText = thirdButtonText;
            this.thirdListener = listener;
            return this;
        }

        public SecretDialog.SecretDialogBuilder setPositiveButton(int positiveButtonText) {
            this.positiveText = (String) context.getText(positiveButtonText);
            return this;
        }

        public SecretDialog.SecretDialogBuilder setPositiveButton(String positiveButtonText) {
            this.positiveText = positiveButtonText;
            return this;
        }

        /**
         * The id check means the cancel callback fires only when this listener is attached to
         * negativeButton; the click is tracked for any view.
         */
        public class NegativeClickListener implements View.OnClickListener {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (v.getId() == R.id.negativeButton) {
                    positiveListener.doCancel();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        }

        public SecretDialog.SecretDialogBuilder setContentType(int contentType) {
            this.contentType = contentType;
            return this;
        }
    }

    /**
     * onConfirm comes from the positive button, doCancel from the negative button, and
     * onButtonClick from the two links with ACTION_AGREE or ACTION_DISAGREE.
     */
    public interface DialogCallback {
        void onConfirm();

        void doCancel();

        void onButtonClick(int action);
    }

}
