/*
 * Builds modal dialogs through a chained Builder, using one of four layouts picked by the TYPE_
 * constants. The builder's setters only store values. createDialog or createFlatDialog then reads
 * them all at once, inflates the layout, sizes the dialog to a fraction of the screen width, and
 * fills in the title, message, buttons and content. Button clicks go to the caller's
 * DialogInterface.OnClickListener with the dialog and BUTTON_POSITIVE or BUTTON_NEGATIVE, followed
 * by a Sensors Data click-tracking call. createFlatDialog is a reduced path: it skips the
 * typeface, link movement, button colors and content view, and shows the message only for
 * non-normal types.
 */
package com.zalvodex.guorentong.myapplication.project.mediaplayer;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.myapplication.R;

import app.util.StringUtils;

public class CustomBVideoDialog extends Dialog {

    /**
     * Used by both create methods with R.style.Dialog, so built dialogs always get that theme.
     */
    public CustomBVideoDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Uses the context's default dialog theme.
     */
    public CustomBVideoDialog(Context context) {
        super(context);
    }


    /**
     * Layout selectors for createDialog and createFlatDialog. Only these four values inflate a
     * layout, and the create methods assume one was inflated.
     */
    public final static int TYPE_NORMAL = 0;                    //常规弹框
    public final static int TYPE_UNNORMAL = 1;
    public final static int TYPE_UPDATE_VERSION = 2;            //版本升级
    public final static int TYPE_THIRD_LOW_VERSION = 3;

    /**
     * Collects dialog settings in public fields, and every setter returns the builder for
     * chaining. Nothing is applied until a create method runs, so setters called after that do not
     * change a dialog already built.
     */
    public static class Builder {
        public Context context;
        public CharSequence title;
        public CharSequence message;
        public String positiveText, negativeText;
        /**
         * A color of 0 means unset, because createDialog applies a button color only when it is
         * non-zero. As a result, the color int 0 (fully transparent) can never be applied.
         */
        public int positiveTextColor, negativeTextColor;
        public View contentView;
        public DialogInterface.OnClickListener positiveListener, negativeListener;
        /**
         * When true, createDialog makes links in the message clickable. This requires the chosen
         * layout to contain tv_message.
         */
        public boolean linkMovement;
        /**
         * Holds the view inflated by the last createDialog call; createFlatDialog uses a local
         * variable instead.
         */
        public View dialogView = null;

        public Typeface typeface;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Set the Dialog message from resource
         */
        public Builder setMessage(int message) {
            // getText keeps any styling spans from the string resource, which the CharSequence
            // field can hold.
            this.message = context.getText(message);
            return this;
        }

        /**
         * Set the Dialog message from String
         */
        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        /**
         * Set whether links in the Dialog message can be clicked
         */
        public Builder setLinkMovementEnabled(boolean enabled) {
            linkMovement = enabled;
            return this;
        }

        /**
         * Set the Dialog title from resource
         */
        public Builder setTitle(int title) {
            this.title = context.getText(title);
            return this;
        }

        /**
         * Set the Dialog title from String
         */
        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * Set the Dialog content View
         */
        public Builder setContent(View v) {
            this.contentView = v;
            return this;
        }

        /**
         * Set the positive button resource and it's listener
         */
        public Builder setPositiveButton(int positiveText, OnClickListener listener) {
            // toString drops any styling spans from the resource text, unlike the title and
            // message setters.
            this.positiveText = context.getText(positiveText).toString();
            this.positiveListener = listener;
            return this;
        }

        public Builder setPositiveButton(String positiveText, OnClickListener listener) {
            this.positiveText = positiveText;
            this.positiveListener = listener;
            return this;
        }

        public Builder setPositiveButtonColor(int color) {
            this.positiveTextColor = color;
            return this;
        }

        /**
         * Set the negative button resource and it's listener
         */
        public Builder setNegativeButton(int negativeText, OnClickListener listener) {
            this.negativeText = context.getText(negativeText).toString();
            this.negativeListener = listener;
            return this;
        }

        public Builder setNegativeButton(String negativeText, OnClickListener listener) {
            this.negativeText = negativeText;
            this.negativeListener = listener;
            return this;
        }

        public Builder setNegativeButtonColor(int color) {
            this.negativeTextColor = color;
            return this;
        }

        /**
         * @Description :设置字体
         * @return :CustomBVideoDialog.Builder
         */
        public Builder setTypeface(Typeface typeface) {
            this.typeface = typeface;
            return this;
        }

        /**
         * Inflates the layout for dialogType and applies every stored setting. The returned dialog
         * is not shown, so the caller must call show().
         */
        public CustomBVideoDialog createDialog(int dialogType) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Dialog style

            final CustomBVideoDialog dialog = new CustomBVideoDialog(context, R.style.Dialog);

            // Only the four TYPE_ values inflate a layout. Everything below assumes dialogView is
            // set and contains dialog_LinearLayout_id.
            if (dialogType == TYPE_NORMAL) {
                dialogView = inflater.inflate(R.layout.dialog_normal_layout,
                        null);
            } else if (dialogType == TYPE_UNNORMAL) {
                dialogView = inflater.inflate(R.layout.dialog_unnormal_layout,
                        null);
            } else if (dialogType == TYPE_UPDATE_VERSION) {
                dialogView = inflater.inflate(
                        R.layout.dialog_updateversion_layout, null);
            } else if (dialogType == TYPE_THIRD_LOW_VERSION) {
                dialogView = inflater.inflate(
                        R.layout.dialog_third_low_version_layout, null);
            }
            LinearLayout linearLayout = (LinearLayout) dialogView
                    .findViewById(R.id.dialog_LinearLayout_id);
            // Integer math multiplies before dividing. For example, a 1080 px screen gives 1080 *
            // 5 / 6 = 900, and for the update and low-version types 1080 * 5 / 7 = 771.
            int screenWidth = StringUtils.getScreenWidth(context);
            screenWidth = screenWidth * 5 / 6;
            if (dialogType == TYPE_UPDATE_VERSION || dialogType == TYPE_THIRD_LOW_VERSION) {
                screenWidth = StringUtils.getScreenWidth(context) * 5 / 7;
            }
            // Both the dialog content and the inner LinearLayout get the same fixed width with
            // wrap-content height.
            dialog.addContentView(dialogView, new ViewGroup.LayoutParams(screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
            linearLayout.setLayoutParams(new FrameLayout.LayoutParams(screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
            // set the dialog title
            if (title != null) {
                TextView title_view = (TextView) dialogView.findViewById(R.id.title);
                title_view.setText(title);
                // Without a custom typeface, the title is shown in the default bold face.
                if (typeface != null) {
                    title_view.setTypeface(typeface);
                } else {
                    title_view.setTypeface(Typeface.DEFAULT_BOLD);
                }
            }

            if (message != null) {
                // tv_message is looked up with a null check because some layouts may lack it. When
                // the message is null, the view is hidden rather than left empty.
                if (((TextView) dialogView.findViewById(R.id.tv_message)) != null) {
                    ((TextView) dialogView.findViewById(R.id.tv_message)).setVisibility(View.VISIBLE);
                    ((TextView) dialogView.findViewById(R.id.tv_message)).setText(message);
                }
            } else {
                if (((TextView) dialogView.findViewById(R.id.tv_message)) != null) {
                    ((TextView) dialogView.findViewById(R.id.tv_message)).setVisibility(View.GONE);
                }
            }
            // Unlike the message block above, this lookup has no null check, so link movement
            // needs a layout that contains tv_message.
            if (linkMovement) {
                TextView tv_msg = (TextView) dialogView.findViewById(R.id.tv_message);
                tv_msg.setMovementMethod(LinkMovementMethod.getInstance());
            }

            // set the positive button
            if (positiveText != null) {
                ((Button) dialogView.findViewById(R.id.positiveButton))
                        .setText(positiveText);
                // The click handler does not dismiss the dialog. The listener receives the dialog
                // and must dismiss it itself if needed. Without a listener, the button shows its
                // text but does nothing here.
                if (positiveListener != null) {
                    ((Button) dialogView.findViewById(R.id.positiveButton))
                            .setOnClickListener(new View.OnClickListener() {
                                @Override
                                @SensorsDataInstrumented
                                public void onClick(View v) {
                                    // The caller's listener runs first, then the click is reported
                                    // to the Sensors Data tracker.
                                    positiveListener.onClick(dialog,
                                            DialogInterface.BUTTON_POSITIVE);
                                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                }
                            });
                }
            } else {
                // With no positive text, the button is hidden if the layout has one.
                if (((TextView) dialogView.findViewById(R.id.positiveButton)) != null) {
                    dialogView.findViewById(R.id.positiveButton).setVisibility(View.GONE);
                }
            }
            // The color is set even when the button was hidden above, and this cast assumes the
            // layout has positiveButton.
            if (positiveTextColor != 0) {
                ((Button) dialogView.findViewById(R.id.positiveButton)).setTextColor(positiveTextColor);
            }

            // Negative-button text and listeners are handled only for TYPE_NORMAL and
            // TYPE_UPDATE_VERSION, and the negative color only for TYPE_NORMAL. The other two
            // types ignore every negative setting.
            if (dialogType == TYPE_NORMAL) {
                if (negativeTextColor != 0) {
                    ((Button) dialogView.findViewById(R.id.negativeButton)).setTextColor(negativeTextColor);
                }
                // set the negative button
                if (negativeText != null) {
                    ((Button) dialogView.findViewById(R.id.negativeButton))
                            .setText(negativeText);
                    if (negativeListener != null) {
                        ((Button) dialogView
                                .findViewById(R.id.negativeButton))
                                .setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    @SensorsDataInstrumented
                                    public void onClick(View v) {
                                        negativeListener.onClick(dialog,
                                                DialogInterface.BUTTON_NEGATIVE);
                                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                    }
                                });
                    }
                } else {
                    if (((TextView) dialogView.findViewById(R.id.negativeButton)) != null) {
                        dialogView.findViewById(R.id.negativeButton).setVisibility(View.GONE);
                    }
                }

            } else if (dialogType == TYPE_UPDATE_VERSION) {
                // set the negative button
                if (negativeText != null) {
                    ((Button) dialogView.findViewById(R.id.negativeButton))
                            .setText(negativeText);
                    if (negativeListener != null) {
                        ((Button) dialogView
                                .findViewById(R.id.negativeButton))
                                .setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    @SensorsDataInstrumented
                                    public void onClick(View v) {
                                        negativeListener.onClick(dialog,
                                                DialogInterface.BUTTON_NEGATIVE);
                                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                    }
                                });
                    }
                } else {
                    if (((TextView) dialogView.findViewById(R.id.negativeButton)) != null) {
                        dialogView.findViewById(R.id.negativeButton).setVisibility(View.GONE);
                    }
                }
            }
            // set the content View
            if (contentView != null) {
                ((LinearLayout) dialogView.findViewById(R.id.content))
                        .removeAllViews();
                ((LinearLayout) dialogView.findViewById(R.id.content))
                        .addView(contentView, new ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            // Re-applies the same width to the inner layout. Just above, a non-null contentView
            // replaced all children of R.id.content and was set to fill it in both directions.
            linearLayout.setLayoutParams(new FrameLayout.LayoutParams(screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
            // Installs dialogView as the whole content, replacing the children that addContentView
            // added earlier.
            dialog.setContentView(dialogView);
            return dialog;
        }

        /**
         * 工厂方式的dialog构建
         */
        public CustomBVideoDialog createFlatDialog(int dialogType, int flowChart) {
            // Performs the same inflation and sizing as createDialog, but keeps the inflated view
            // in a local so the builder's dialogView field is left untouched. The title gets no
            // typeface here.
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Dialog style
            final CustomBVideoDialog dialog = new CustomBVideoDialog(context, R.style.Dialog);
            View dialogView = null;
            if (dialogType == TYPE_NORMAL) {
                dialogView = inflater.inflate(R.layout.dialog_normal_layout,
                        null);
            } else if (dialogType == TYPE_UNNORMAL) {
                dialogView = inflater.inflate(R.layout.dialog_unnormal_layout,
                        null);
            } else if (dialogType == TYPE_UPDATE_VERSION) {
                dialogView = inflater.inflate(
                        R.layout.dialog_updateversion_layout, null);
            } else if (dialogType == TYPE_THIRD_LOW_VERSION) {
                dialogView = inflater.inflate(
                        R.layout.dialog_third_low_version_layout, null);
            }

            LinearLayout linearLayout = (LinearLayout) dialogView
                    .findViewById(R.id.dialog_LinearLayout_id);
            // Uses the same width rule as createDialog: 5/6 of the screen width, or 5/7 for the
            // update and low-version types.
            int screenWidth = StringUtils.getScreenWidth(context);
            screenWidth = screenWidth * 5 / 6;
            if (dialogType == TYPE_UPDATE_VERSION || dialogType == TYPE_THIRD_LOW_VERSION) {
                screenWidth = StringUtils.getScreenWidth(context) * 5 / 7;
            }
            dialog.addContentView(dialogView, new ViewGroup.LayoutParams(screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
            linearLayout.setLayoutParams(new FrameLayout.LayoutParams(screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT));

            // set the dialog title
            if (title != null) {
                ((TextView) dialogView.findViewById(R.id.title)).setText(title);
            }
            // The message is skipped for TYPE_NORMAL, and a null message never hides tv_message.
            // Its visibility is therefore whatever the layout declares.
            if (message != null && dialogType != TYPE_NORMAL) {

                if (((TextView) dialogView.findViewById(R.id.tv_message)) != null) {
                    ((TextView) dialogView.findViewById(R.id.tv_message)).setVisibility(View.VISIBLE);
                    ((TextView) dialogView.findViewById(R.id.tv_message)).setText(message);
                }
            }

            // set the positive button
            if (positiveText != null) {
                ((Button) dialogView.findViewById(R.id.positiveButton))
                        .setText(positiveText);
                // As in createDialog, clicking does not dismiss; the listener runs first and the
                // tracking call follows.
                if (positiveListener != null) {
                    ((Button) dialogView.findViewById(R.id.positiveButton))
                            .setOnClickListener(new View.OnClickListener() {
                                @Override
                                @SensorsDataInstrumented
                                public void onClick(View v) {

                                    positiveListener.onClick(dialog,
                                            DialogInterface.BUTTON_POSITIVE);
                                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                }
                            });
                }
            } else {
                if (((TextView) dialogView.findViewById(R.id.positiveButton)) != null) {
                    dialogView.findViewById(R.id.positiveButton).setVisibility(View.GONE);
                }
            }

            // Handles the negative button the same way as createDialog, but no button colors are
            // applied in this method.
            if (dialogType == TYPE_NORMAL) {
                // set the negative button
                if (negativeText != null) {
                    ((Button) dialogView.findViewById(R.id.negativeButton))
                            .setText(negativeText);
                    if (negativeListener != null) {
                        ((Button) dialogView
                                .findViewById(R.id.negativeButton))
                                .setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    @SensorsDataInstrumented
                                    public void onClick(View v) {
                                        negativeListener.onClick(dialog,
                                                DialogInterface.BUTTON_NEGATIVE);
                                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                    }
                                });
                    }
                } else {
                    if (((TextView) dialogView.findViewById(R.id.negativeButton)) != null) {
                        dialogView.findViewById(R.id.negativeButton).setVisibility(View.GONE);
                    }
                }

            } else if (dialogType == TYPE_UPDATE_VERSION) {

                // set the negative button
                if (negativeText != null) {
                    ((Button) dialogView.findViewById(R.id.negativeButton))
                            .setText(negativeText);
                    if (negativeListener != null) {
                        ((Button) dialogView
                                .findViewById(R.id.negativeButton))
                                .setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    @SensorsDataInstrumented
                                    public void onClick(View v) {
                                        negativeListener.onClick(dialog,
                                                DialogInterface.BUTTON_NEGATIVE);
                                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                    }
                                });
                    }
                } else {
                    if (((TextView) dialogView.findViewById(R.id.negativeButton)) != null) {
                        dialogView.findViewById(R.id.negativeButton).setVisibility(View.GONE);
                    }
                }
            }
            // Re-applies the width before installing dialogView as the dialog's only content.
            linearLayout.setLayoutParams(new FrameLayout.LayoutParams(screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
            dialog.setContentView(dialogView);
            return dialog;
        }

    }

}
