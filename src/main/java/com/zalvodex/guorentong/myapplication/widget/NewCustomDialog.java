/*
 * Builds a dialog whose content is made in code: a centred message above a row of up to two
 * equal-width buttons. The Builder collects the message and each button's text and listener, and
 * create() turns them into a NewCustomDialog. It adds the negative button before the positive one,
 * so the negative button sits on the left. A button whose text was never set is left out, and a
 * button without a listener just dismisses the dialog.
 */
package com.zalvodex.guorentong.myapplication.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A message dialog with a positive and a negative button, made by its Builder. */
public class NewCustomDialog extends Dialog {

    public NewCustomDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder {
        private final Context context;
        /**
         * Null until setMessage is called; a null message leaves the TextView empty.
         */
        private String message;
        /**
         * Null by default, and a null text keeps the positive button out of the dialog (see
         * addButton).
         */
        private String positiveText;
        private String negativeText;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * Calling this again replaces both the text and the listener; a null listener makes the
         * button dismiss the dialog instead.
         */
        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        /** Builds the dialog in the given theme (0 = the context's dialog theme). */
        public NewCustomDialog create(int themeResId) {
            final NewCustomDialog dialog = new NewCustomDialog(context, themeResId);
            // 16dp in pixels: on a screen with density 2 this gives 32 px of padding on every side
            // of the content.
            int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setPadding(pad, pad, pad, pad);
            TextView tvMessage = new TextView(context);
            tvMessage.setText(message);
            tvMessage.setGravity(Gravity.CENTER);
            root.addView(tvMessage);
            LinearLayout buttons = new LinearLayout(context);
            buttons.setOrientation(LinearLayout.HORIZONTAL);
            // The call order fixes the layout: the negative button goes first, so it sits left of
            // the positive one in the horizontal row.
            addButton(dialog, buttons, negativeText, negativeListener, DialogInterface.BUTTON_NEGATIVE);
            addButton(dialog, buttons, positiveText, positiveListener, DialogInterface.BUTTON_POSITIVE);
            root.addView(buttons);
            // Matching the parent width lets the buttons' weights share the dialog's full width.
            dialog.setContentView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return dialog;
        }

        private void addButton(final Dialog dialog, LinearLayout parent, String text,
                               final DialogInterface.OnClickListener listener, final int which) {
            // Skipping a null text is what lets a dialog have one button or none.
            if (text == null) {
                return;
            }
            Button button = new Button(context);
            button.setText(text);
            // The listener gets this dialog and which (BUTTON_NEGATIVE or BUTTON_POSITIVE), and
            // the dialog is not dismissed for it, so a listener that wants the dialog gone must
            // dismiss it itself.
            button.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onClick(dialog, which);
                } else {
                    dialog.dismiss();
                }
            });
            // Width 0 with weight 1 gives each present button an equal share of the row, so a lone
            // button fills the whole row.
            parent.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
    }
}
