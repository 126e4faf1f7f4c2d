/*
 * Zooms and pans an image through a Matrix that the view's gesture code updates. onTouchEvent
 * hands every event to a ScaleGestureDetector and a GestureDetector. Pinches multiply the scale
 * around the fingers' focus, and drags move the image only while zoomed in. A double tap returns
 * to the fitted layout, a confirmed single tap becomes a normal click, and a long press goes to
 * the listener held by the Attacher. The scale field and the matrix are shared by all these
 * callbacks and must change together.
 */
package com.zalvodex.guorentong.myapplication.widget.photoView;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

import gesture.OnViewLongPressListener;

/**
 * An image that can be zoomed with two fingers (1x to 4x, double tap resets) and moved; long
 * presses go to the attacher's listener.
 */
public class PhotoView extends AppCompatImageView {

    /** Holds the gesture handling of the view. */
    public class Attacher {
        /**
         * Null until set; long presses are then ignored.
         */
        private OnViewLongPressListener longPressListener;

        public void setOnViewLongPressListener(OnViewLongPressListener listener) {
            this.longPressListener = listener;
        }
    }

    private final Attacher attacher = new Attacher();
    private final Matrix matrix = new Matrix();
    private float scale = 1f;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Clamps the running scale to 1..4 and applies only the ratio actually reached.
                // For example, at 3.5 a factor of 1.5 gives 5.25, clamped to 4, so the matrix is
                // scaled by 4/3.5.
                float next = Math.max(1f, Math.min(4f, scale * detector.getScaleFactor()));
                float factor = next / scale;
                scale = next;
                // On the first pinch the fitted matrix is copied, so zooming starts from what is
                // on screen rather than from the unscaled image at the top left.
                if (getScaleType() != ScaleType.MATRIX) {
                    matrix.set(getImageMatrix());
                    setScaleType(ScaleType.MATRIX);
                }
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                setImageMatrix(matrix);
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (scale > 1f) {
                    // Scroll distances are the previous position minus the current one, hence the
                    // sign flip that makes the image follow the finger.
                    matrix.postTranslate(-dx, -dy);
                    setImageMatrix(matrix);
                }
                return scale > 1f;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                scale = 1f;
                matrix.reset();
                setScaleType(ScaleType.FIT_CENTER);
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (attacher.longPressListener != null) {
                    attacher.longPressListener.onLongPress(PhotoView.this, e);
                }
            }
        });
        setScaleType(ScaleType.FIT_CENTER);
    }

    public Attacher getAttacher() {
        return attacher;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // Always consuming the event keeps the move and up events of each gesture coming to both
        // detectors.
        return true;
    }
}
