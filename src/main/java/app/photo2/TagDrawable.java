package app.photo2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

/**
 * A small coloured label drawn in place of the characters it spans (a project or live state in
 * front of a name): the text in textColor on a rounded rectangle of bgColor, vertically centred on
 * the line. Text size and padding are in pixels, the corner radius in dp.
 */
public class TagDrawable extends ReplacementSpan {
    private final Context context;
    private final int bgColor;
    private final int textColor;
    private final String text;
    private float textSize;
    private int padding;
    private int cornerRadius;

    public TagDrawable(Context context, int bgColor, int textColor, String text) {
        this.context = context;
        this.bgColor = bgColor;
        this.textColor = textColor;
        this.text = text == null ? "" : text;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public void setPadding(int padding) {
        this.padding = padding;
    }

    public void setCornerRadius(int cornerRadius) {
        this.cornerRadius = cornerRadius;
    }

    private Paint tagPaint(Paint paint) {
        Paint p = new Paint(paint);
        if (textSize > 0) p.setTextSize(textSize);
        return p;
    }

    private float pad() {
        return padding > 0 ? padding : tagPaint(new Paint()).getTextSize() / 4;
    }

    @Override
    public int getSize(Paint paint, CharSequence charSequence, int start, int end, Paint.FontMetricsInt fm) {
        // the tag's width plus one padding of space before the text that follows
        return Math.round(tagPaint(paint).measureText(text) + pad() * 3);
    }

    @Override
    public void draw(Canvas canvas, CharSequence charSequence, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Paint p = tagPaint(paint);
        Paint.FontMetrics fm = p.getFontMetrics();
        float textHeight = fm.descent - fm.ascent;
        float centre = (top + bottom) / 2f;
        RectF rect = new RectF(x, centre - textHeight / 2 - pad() / 2, x + p.measureText(text) + pad() * 2, centre + textHeight / 2 + pad() / 2);
        float radius = cornerRadius * context.getResources().getDisplayMetrics().density;
        p.setColor(bgColor);
        p.setAntiAlias(true);
        canvas.drawRoundRect(rect, radius, radius, p);
        p.setColor(textColor);
        canvas.drawText(text, x + pad(), centre - (fm.descent + fm.ascent) / 2, p);
    }
}
