/*
 * Builds a fixed-layout network prompt dialog that shows a message with continue and cancel
 * buttons, plus a third button only when the status passed to create is 0. Builder collects the
 * settings, and create inflates the layout, sizes it to two thirds of the screen width and wires
 * every button to one ButtonClickListener. That listener looks up the single WifiDialogCallback
 * stored through setListener and calls the method that matches the clicked button's id.
 */
package com.zalvodex.guorentong.myapplication.project.mediaplayer;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.myapplication.R;

import app.util.StringUtils;

public class CustomWifiDialog extends Dialog {


    public CustomWifiDialog(Context context) {
        super(context);
    }

    public CustomWifiDialog(Context context, int theme) {
        super(context, theme);
    }


    /**
     * Plain mutable holder: each setter overwrites its field and returns the builder so calls can
     * be chained before create.
     */
    public static class Builder {
        public Context context;
        public WifiDialogCallback listener;

        /**
         * Button clicks consult only this callback, so it must be set before the dialog is
         * clicked; otherwise onClick dereferences null and throws NullPointerException.
         */
        public void setListener(WifiDialogCallback listener) {
            this.listener = listener;
        }

        public String message;

        public Builder(Context context) {
            this.context = context;
        }

        public String subtitle;
        public String title;
        public String negativeText;
        public String positiveText;

        public String neutralText;
        public WifiDialogCallback positiveListener;
        public WifiDialogCallback negativeListener;
        public WifiDialogCallback neutralListener;

        public View customView;

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setCustomView(View v) {
            customView = v;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * The resource is resolved immediately and turned into plain text, so any styling in the
         * string resource is dropped.
         */
        public Builder setTitle(int title) {
            this.title = context.getText(title).toString();
            return this;
        }

        public Builder setSubtitle(String subtitle) {
            this.subtitle = subtitle;
            return this;
        }

        public Builder setSubtitle(int subtitle) {
            this.subtitle = context.getText(subtitle).toString();
            return this;
        }

        /**
         * Resource ids are turned into text at call time using the builder's context, and the
         * listener replaces any earlier one for this button.
         */
        public Builder setPositiveButton(int id, WifiDialogCallback listener) {
            positiveText = context.getText(id).toString();
            positiveListener = listener;
            return this;
        }

        public Builder setPositiveButton(String text, WifiDialogCallback listener) {
            positiveText = text;
            positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(int id, WifiDialogCallback listener) {
            negativeText = context.getText(id).toString();
            negativeListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, WifiDialogCallback listener) {
            negativeText = text;
            negativeListener = listener;
            return this;
        }

        public Builder setNeutralButton(int id, WifiDialogCallback listener) {
            neutralText = context.getText(id).toString();
            neutralListener = listener;
            return this;
        }

        public Builder setNeutralButton(String text, WifiDialogCallback listener) {
            neutralText = text;
            neutralListener = listener;
            return this;
        }

        /**
         * Each call inflates a fresh layout and dialog, so one builder can create several
         * independent dialogs.
         */
        public CustomWifiDialog create(int status) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            final CustomWifiDialog dialog = new CustomWifiDialog(context, R.style.custom_dialog_style);
            //set view
            View layout = inflater.inflate(R.layout.custom_wifi_dialog, null);
            LinearLayout linearLayout = (LinearLayout) layout.findViewById(R.id.dialog_LinearLayout_id);
            // Multiplying before dividing keeps the integer result close, for example a 1080 pixel
            // screen gives 4320 / 6 = 720 pixels.
            int maxWidth = StringUtils.getScreenWidth(context) * 4 / 6;
            dialog.addContentView(layout, new ViewGroup.LayoutParams(maxWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
            // The inner box gets the same width so its content wraps within the dialog instead of
            // stretching to the window.
            linearLayout.setLayoutParams(new LinearLayout.LayoutParams(maxWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
            // set the description text
            ((TextView) layout.findViewById(R.id.tv_desc))
                    .setText(message);


            // the 4G button is only shown for status 0
            if (status == 0) {
                // Status 0 is the only value that shows the third button; every other status
                // removes it from layout with GONE, so it takes no space.
                layout.findViewById(R.id.open4GButton).setVisibility(View.VISIBLE);
            } else {
                layout.findViewById(R.id.open4GButton).setVisibility(View.GONE);

            }

            // set the confirm button
            ((Button) layout.findViewById(R.id.btn_go_on))
                    .setOnClickListener(new ButtonClickListener());

            ((Button) layout.findViewById(R.id.btn_cancle))
                    .setOnClickListener(new ButtonClickListener());

            // Its click handler is attached only when the button is visible, so a hidden button
            // never reaches do4G.
            if (status == 0) {
                ((Button) layout.findViewById(R.id.open4GButton))
                        .setOnClickListener(new ButtonClickListener());
            }

            linearLayout.setLayoutParams(new LinearLayout.LayoutParams(maxWidth, ViewGroup.LayoutParams.WRAP_CONTENT));

            // Setting the layout again as content is the last step, after all children are
            // configured, so the returned dialog shows the fully wired view.
            dialog.setContentView(layout);

            return dialog;
        }

        /**
         * Inner (non-static) class so it can reach the enclosing builder and read whatever
         * listener is current at click time, not at create time.
         */
        public class ButtonClickListener implements View.OnClickListener {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                int id = v.getId();
                if (id == R.id.btn_cancle) {
                    getListener(Builder.this).doCancel();
                } else if (id == R.id.btn_go_on) {
                    getListener(Builder.this).doGoOn();
                } else if (id == R.id.open4GButton) {
                    //  set 4G
                    getListener(Builder.this).do4G();
                }
                // The click is tracked after dispatch and for every id, including ones that match
                // no branch.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        }

        /**
         * Returns the field directly with no fallback, so a null listener reaches the caller
         * unchanged.
         */
        public static WifiDialogCallback getListener(Builder builder) {
            return builder.listener;
        }

    }


    /**
     * Each method corresponds to one button: continue, cancel and the status-0 button.
     */
    public interface WifiDialogCallback {
        void doGoOn();

        void doCancel();

        void do4G();
    }


}
