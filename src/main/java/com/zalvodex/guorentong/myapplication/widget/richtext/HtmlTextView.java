/*
 * Turns an HTML string into styled, clickable text. Html.fromHtml builds the spans, taking image
 * drawables from an inner ImageGetter and handing unknown tags to ScoreTagHandler. Afterwards
 * every ImageSpan gets a ClickableSpan over the same range that reports the image's source string
 * to the listener, and LinkMovementMethod routes taps to those spans. The listener field is read
 * at tap time, so it can be set before or after the text.
 */
package com.zalvodex.guorentong.myapplication.widget.richtext;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import org.xml.sax.XMLReader;

/**
 * A TextView showing a question's HTML: text styles, images (a tap on one reports its url to the
 * OnImageClickListener) and the paper's own {@code <questionscore>} tag, shown as the score in
 * orange.
 */
public class HtmlTextView extends AppCompatTextView {

    public interface OnImageClickListener {
        void onImageClick(View view, String url);
    }

    private OnImageClickListener onImageClickListener;

    public HtmlTextView(Context context) {
        super(context);
    }

    public HtmlTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnImageClickListener(OnImageClickListener onImageClickListener) {
        this.onImageClickListener = onImageClickListener;
    }

    /**
     * Shows html. With useLocalDrawables the image sources are drawable names of the app, else
     * urls (drawn as a grey box of the text's width until the page shows them full screen).
     */
    public void setHtmlFromString(String html, final boolean useLocalDrawables) {
        // Null input clears the text; the movement method from an earlier call stays.
        if (html == null) {
            setText("");
            return;
        }
        Html.ImageGetter imageGetter = new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String source) {
                Drawable drawable = null;
                if (useLocalDrawables) {
                    // getIdentifier returns 0 for an unknown name, which leaves the grey
                    // placeholder in place.
                    int id = getResources().getIdentifier(source, "drawable", getContext().getPackageName());
                    if (id != 0) {
                        drawable = getResources().getDrawable(id);
                    }
                }
                if (drawable == null) {
                    drawable = new ColorDrawable(Color.LTGRAY);
                }
                // Every image, local or placeholder, is a square four times the text size; for
                // example, 42 px text gives 168 by 168.
                int size = (int) (getTextSize() * 4);
                drawable.setBounds(0, 0, size, size);
                return drawable;
            }
        };
        // The flags overload of fromHtml exists from API level 24.
        Spanned spanned = Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY, imageGetter, new ScoreTagHandler());
        SpannableStringBuilder builder = new SpannableStringBuilder(spanned);
        // The loop variable is final, so each click reports its own image's source.
        for (final ImageSpan image : builder.getSpans(0, builder.length(), ImageSpan.class)) {
            int start = builder.getSpanStart(image);
            int end = builder.getSpanEnd(image);
            builder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (onImageClickListener != null) {
                        onImageClickListener.onImageClick(widget, image.getSource());
                    }
                }
            }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        setText(builder);
        // Without LinkMovementMethod the ClickableSpans would get no taps.
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    /** Colours the text inside {@code <questionscore>...</questionscore>}. */
    private static class ScoreTagHandler implements Html.TagHandler {
        /**
         * Text offset where the latest opening tag was seen. A new handler is made per call, so
         * this value is not shared between strings.
         */
        private int start;

        @Override
        public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
            if (!"questionscore".equalsIgnoreCase(tag)) {
                return;
            }
            if (opening) {
                start = output.length();
            } else if (output.length() > start) {
                output.setSpan(new ForegroundColorSpan(0xFFEA693A), start, output.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }
}
