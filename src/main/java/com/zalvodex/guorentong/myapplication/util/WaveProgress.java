/*
 * Draws the gauge afresh from the stored progress on every onDraw, while setValue and setWaveColor
 * only store values and invalidate. The wave does not move: its shape depends only on the view
 * size and the level. Both paths are fields that are reset on each draw rather than allocated
 * anew.
 */
package com.zalvodex.guorentong.myapplication.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * A round "water" gauge: the circle fills to the progress (0..100) with a wavy surface; the
 * progress is also written ("n%") into the given text view.
 */
public class WaveProgress extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path wave = new Path();
    private final Path clip = new Path();
    private int progress;
    private int waveColor = Color.parseColor("#3E7EFE");
    private int backColor = Color.parseColor("#D6E4FF");

    public WaveProgress(Context context) {
        this(context, null);
    }

    public WaveProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setValue(int progress, TextView valueText) {
        // Clamps the value to 0..100, so -5 shows 0% and 150 shows 100%.
        this.progress = Math.max(0, Math.min(100, progress));
        if (valueText != null) {
            valueText.setText(this.progress + "%");
        }
        invalidate();
    }

    /** The colour of the water and of the empty part. */
    public void setWaveColor(int waveColor, int backColor) {
        this.waveColor = waveColor;
        this.backColor = backColor;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight());
        // Nothing is drawn until layout has given the view a size.
        if (size <= 0) {
            return;
        }
        // The circle is centred and fits the shorter side, so a 200x100 view draws a circle of
        // radius 50.
        float cx = getWidth() / 2f, cy = getHeight() / 2f, r = size / 2f;
        clip.reset();
        clip.addCircle(cx, cy, r, Path.Direction.CW);
        // The wave spans the full bounding square, so the saved clip cuts it to the circle.
        // restore() then removes the clip for later drawing.
        canvas.save();
        canvas.clipPath(clip);
        paint.setColor(backColor);
        canvas.drawCircle(cx, cy, r, paint);
        // The water line sits at the bottom (cy + r) at 0 and at the top (cy - r) at 100. For
        // example, with r = 50 and 40%, the line is 40 px above the bottom.
        float level = cy + r - 2 * r * progress / 100f;
        float amplitude = r / 12f;
        wave.reset();
        wave.moveTo(cx - r, level);
        // Steps across the diameter in quarter-radius segments. Each curve's control point lies
        // amplitude (r/12) below the line on even segments and above it on odd ones, which gives
        // the ripples.
        for (float x = cx - r; x <= cx + r; x += r / 4f) {
            wave.quadTo(x + r / 8f, level + (((int) ((x - cx + r) / (r / 4f))) % 2 == 0 ? amplitude : -amplitude),
                    x + r / 4f, level);
        }
        // Closes the shape down the right side and along the bottom so that the area under the
        // wave is filled.
        wave.lineTo(cx + r, cy + r);
        wave.lineTo(cx - r, cy + r);
        wave.close();
        paint.setColor(waveColor);
        canvas.drawPath(wave, paint);
        canvas.restore();
    }
}
