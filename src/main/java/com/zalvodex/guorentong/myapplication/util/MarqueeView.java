package com.zalvodex.guorentong.myapplication.util;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.Choreographer;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A one-line text that scrolls from right to left without end; setTextDistance sets the gap (dp)
 * between the end of the text and its next start.
 */
public class MarqueeView extends AppCompatTextView implements Choreographer.FrameCallback {
    private String content = "";
    private float offset;
    private int distancePx;
    private boolean running;

    public MarqueeView(Context context) {
        this(context, null);
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
    }

    public void setContent(String content) {
        this.content = content == null ? "" : content;
        offset = getWidth();
        if (!running) {
            running = true;
            Choreographer.getInstance().postFrameCallback(this);
        }
        invalidate();
    }

    public void setTextDistance(int distanceDp) {
        this.distancePx = (int) (distanceDp * getResources().getDisplayMetrics().density);
    }

    public void stop() {
        running = false;
        Choreographer.getInstance().removeFrameCallback(this);
    }

    @Override
    public void doFrame(long frameTimeNanos) {
        if (!running) {
            return;
        }
        offset -= 2;
        float textWidth = getPaint().measureText(content);
        if (offset < -textWidth - distancePx) {
            offset = getWidth();
        }
        invalidate();
        // The next step waits one frame (16 ms), so a host that runs frame callbacks at once
        // (Robolectric) is not kept busy by the endless scroll.
        Choreographer.getInstance().postFrameCallbackDelayed(this, 16);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        getPaint().setColor(getCurrentTextColor());
        float y = (getHeight() - getPaint().descent() - getPaint().ascent()) / 2;
        canvas.drawText(content, offset, y, getPaint());
    }

    @Override
    protected void onDetachedFromWindow() {
        stop();
        super.onDetachedFromWindow();
    }
}
