package com.zalvodex.guorentong.myapplication.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The round record button. A short tap is a click; holding it starts a recording (onLongClick)
 * while a ring fills over the longest time (60 s). Letting go before the shortest time (15 s)
 * reports onRecordTooShort, later (or reaching the longest time) onRecordFinished.
 */
public class CircleVideoButtonView extends View {

    public interface OnRecordClickListener {
        void onClick();
    }

    public interface OnRecordLongClickListener {
        void onLongClick();

        void onRecordTooShort(int msec);

        void onRecordFinished();
    }

    private static final long LONG_PRESS_MS = 500;
    private static final int MIN_RECORD_MS = 15 * 1000;
    private static final int MAX_RECORD_MS = 60 * 1000;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ring = new RectF();
    private OnRecordClickListener clickListener;
    private OnRecordLongClickListener longClickListener;
    private long recordStart;
    private boolean recording;
    private boolean longPressed;

    private final Runnable startRecord = new Runnable() {
        @Override
        public void run() {
            recording = true;
            longPressed = true;
            recordStart = SystemClock.uptimeMillis();
            if (longClickListener != null) {
                longClickListener.onLongClick();
            }
            postDelayed(progress, 50);
        }
    };

    private final Runnable progress = new Runnable() {
        @Override
        public void run() {
            if (!recording) {
                return;
            }
            if (SystemClock.uptimeMillis() - recordStart >= MAX_RECORD_MS) {
                finishRecord();
            } else {
                invalidate();
                postDelayed(this, 50);
            }
        }
    };

    public CircleVideoButtonView(Context context) {
        this(context, null);
    }

    public CircleVideoButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnClickListener(OnRecordClickListener listener) {
        this.clickListener = listener;
    }

    public void setOnLongClickListener(OnRecordLongClickListener listener) {
        this.longClickListener = listener;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                longPressed = false;
                postDelayed(startRecord, LONG_PRESS_MS);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                removeCallbacks(startRecord);
                if (recording) {
                    finishRecord();
                } else if (!longPressed && event.getActionMasked() == MotionEvent.ACTION_UP && clickListener != null) {
                    clickListener.onClick();
                }
                return true;
            default:
                return true;
        }
    }

    private void finishRecord() {
        recording = false;
        removeCallbacks(progress);
        int elapsed = (int) (SystemClock.uptimeMillis() - recordStart);
        invalidate();
        if (longClickListener == null) {
            return;
        }
        if (elapsed < MIN_RECORD_MS) {
            longClickListener.onRecordTooShort(elapsed);
        } else {
            longClickListener.onRecordFinished();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight());
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        float stroke = size / 12f;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.LTGRAY);
        canvas.drawCircle(cx, cy, size / 2f, paint);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(cx, cy, size / 2f - stroke * (recording ? 2 : 1.5f), paint);
        if (recording) {
            float sweep = 360f * Math.min(1f, (SystemClock.uptimeMillis() - recordStart) / (float) MAX_RECORD_MS);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(stroke);
            paint.setColor(Color.parseColor("#3E7EFE"));
            ring.set(cx - size / 2f + stroke / 2, cy - size / 2f + stroke / 2, cx + size / 2f - stroke / 2, cy + size / 2f - stroke / 2);
            canvas.drawArc(ring, -90, sweep, false, paint);
        }
    }
}
