/*
 * Draws a filled rounded rectangle or circle with a drop shadow behind it, for use as a view
 * background. The constructor prepares two paints: a transparent shadow paint that carries the
 * shadow layer, and a fill paint that draw sets to a solid color or a horizontal gradient.
 * setBounds shrinks the shape by shadowRadius and shifts it against the offset, so the blur and
 * offset stay inside the drawable. The static helpers build an instance through Builder and
 * install it as the view background with software layer rendering.
 */
package app.util;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;

public class ShadowDrawable extends Drawable {

    public static final int SHAPE_RECTANGLE = 1;

    /**
     * Any shape value other than SHAPE_RECTANGLE draws a circle, so SHAPE_OVAL gives a circle of
     * diameter min(width, height), not an ellipse.
     */
    public static final int SHAPE_OVAL = 1 << 1;

    public Paint shadowPaint;

    public Paint fillPaint;

    /**
     * Held by reference: draw reads the same array that was given to the constructor, so later
     * changes to it show on the next draw.
     */
    public int[] colors;

    public int cornerRadius;

    public int shadowRadius;

    public int shadowDx;

    public int shadowDy;

    /**
     * Null until setBounds runs; Drawable.setBounds(Rect) also routes to the int overload below,
     * and draw needs bounds to be set first.
     */
    public RectF bounds;

    public int shape;

    /**
     * @param shape        形状 SHAPE_RECTANGLE or SHAPE_OVAL
     * @param colors       渐变色||实心色
     * @param cornerRadius 圆角
     * @param shadowColor  阴影色
     * @param shadowRadius 阴影半径
     * @param shadowDx     水平偏移
     * @param shadowDy     垂直偏移
     */
    public ShadowDrawable(int shape, int[] colors, int cornerRadius, int shadowColor, int
            shadowRadius, int shadowDx, int shadowDy) {
        this.shape = shape;
        this.colors = colors;
        this.cornerRadius = cornerRadius;
        this.shadowRadius = shadowRadius;
        this.shadowDx = shadowDx;
        this.shadowDy = shadowDy;

        shadowPaint = new Paint();
        // Color 0 is fully transparent, so this paint contributes only its shadow layer.
        shadowPaint.setColor(0);
        shadowPaint.setAntiAlias(true);
        shadowPaint.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
        shadowPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_ATOP));

        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        if (colors != null) {
            // One color gives a solid fill; any other length goes to LinearGradient, which needs
            // at least two colors.
            if (colors.length == 1) {
                fillPaint.setColor(colors[0]);
            } else {
                // Both y values are equal, so the gradient changes only from left to right across
                // the shape; a new shader is created on every draw.
                LinearGradient linearGradient = new LinearGradient(bounds.left,
                        bounds.height() / 2, bounds.right, bounds.height() / 2,
                        colors, null,
                        Shader.TileMode.CLAMP);
                fillPaint.setShader(linearGradient);
            }
        }
        if (shape == SHAPE_RECTANGLE) {
            // The shadow is drawn before the fill, so the fill covers the shape itself and only
            // the blurred, offset edge stays visible around it.
            canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, shadowPaint);
            canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, fillPaint);
        } else {
            canvas.drawCircle(bounds.centerX(), bounds.centerY(), Math.min(bounds.width(),
                    bounds.height()) / 2, shadowPaint);
            canvas.drawCircle(bounds.centerX(), bounds.centerY(), Math.min(bounds.width(),
                    bounds.height()) / 2, fillPaint);
        }
    }

    @Override
    public void setAlpha(int i) {
        // Alpha and color filter reach only the shadow paint; the fill is unaffected.
        shadowPaint.setAlpha(i);
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        shadowPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // TRANSLUCENT because the area around the shape and the shadow itself are partly
        // transparent.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        super.setBounds(left, top, right, bottom);
        // Example: bounds 0,0,200,100 with shadowRadius 18, dx 0, dy 6 give the shape (18, 12,
        // 182, 76). Shifted down by 6 and blurred by 18, the shadow spans exactly 0..200 by
        // 0..100.
        bounds = new RectF(left + shadowRadius - shadowDx, top + shadowRadius - shadowDy,
                right - shadowRadius - shadowDx, bottom - shadowRadius - shadowDy);
    }

    /**
     * The fill keeps the builder default color 0, which is transparent, so the shadow is not
     * covered by a solid shape.
     */
    public static void setShadowBackground(View view, int cornerRadius, int shadowColor,
                                           int shadowRadius,
                                           int shadowDx, int shadowDy) {
        ShadowDrawable shadowDrawable = new ShadowDrawable.Builder()
                .setCornerRadius(cornerRadius)
                .setShadowColor(shadowColor)
                .setShadowRadius(shadowRadius)
                .setShadowDx(shadowDx)
                .setShadowDy(shadowDy)
                .build();
        // Software layer so the paint's shadow layer on shapes gets rendered; hardware
        // acceleration does not draw it on older Android versions.
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        ViewCompat.setBackground(view, shadowDrawable);
    }

    public static void setSolidShadowBackground(View view, int solidColor, int cornerRadius,
                                                int shadowColor,
                                                int shadowRadius,
                                                int shadowDx, int shadowDy) {
        ShadowDrawable shadowDrawable = new ShadowDrawable.Builder()
                .setSolidColor(solidColor)
                .setCornerRadius(cornerRadius)
                .setShadowColor(shadowColor)
                .setShadowRadius(shadowRadius)
                .setShadowDx(shadowDx)
                .setShadowDy(shadowDy)
                .build();
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        ViewCompat.setBackground(view, shadowDrawable);
    }

    public static void setShapeShadowBackground(View view, int shape, int solidColor, int
            cornerRadius, int shadowColor, int shadowRadius, int shadowDx, int shadowDy) {
        ShadowDrawable shadowDrawable = new ShadowDrawable.Builder()
                .setShape(shape)
                .setSolidColor(solidColor)
                .setCornerRadius(cornerRadius)
                .setShadowColor(shadowColor)
                .setShadowRadius(shadowRadius)
                .setShadowDx(shadowDx)
                .setShadowDy(shadowDy)
                .build();
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        ViewCompat.setBackground(view, shadowDrawable);
    }

    /**
     * Accepts any Drawable and applies the same software layer as the other helpers.
     */
    public static void setDrawableBackground(View view, Drawable shadowDrawable) {
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        ViewCompat.setBackground(view, shadowDrawable);
    }

    public static void setGradientShadowBackground(View view, int[] colors, int cornerRadius, int
            shadowColor, int shadowRadius, int shadowDx, int shadowDy) {
        ShadowDrawable shadowDrawable = new ShadowDrawable.Builder()
                .setColors(colors)
                .setCornerRadius(cornerRadius)
                .setShadowColor(shadowColor)
                .setShadowRadius(shadowRadius)
                .setShadowDx(shadowDx)
                .setShadowDy(shadowDy)
                .build();
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        ViewCompat.setBackground(view, shadowDrawable);
    }

    /**
     * Defaults: rectangle, one transparent fill color, corner radius 12, shadow radius 18 and no
     * offset, all in the pixel units passed to the canvas.
     */
    public static class Builder {
        public int shape = SHAPE_RECTANGLE;
        public int[] colors = new int[1];
        public int cornerRadius = 12;
        public int shadowColor = Color.parseColor("#4d000000");
        public int shadowRadius = 18;
        public int shadowDx = 0;
        public int shadowDy = 0;

        public Builder() {
            colors[0] = 0;
        }

        public Builder setShape(int shape) {
            this.shape = shape;
            return this;
        }

        public Builder setColors(int[] colors) {
            this.colors = colors;
            return this;
        }

        public Builder setSolidColor(int solidColor) {
            // Writes into the current colors array: after setColors it overwrites the first entry
            // of the caller's array, while a later setColors replaces the solid color entirely.
            colors[0] = solidColor;
            return this;
        }

        public Builder setCornerRadius(int cornerRadius) {
            this.cornerRadius = cornerRadius;
            return this;
        }

        public Builder setShadowColor(int shadowColor) {
            this.shadowColor = shadowColor;
            return this;
        }

        public Builder setShadowRadius(int shadowRadius) {
            this.shadowRadius = shadowRadius;
            return this;
        }

        public Builder setShadowDx(int shadowDx) {
            this.shadowDx = shadowDx;
            return this;
        }

        public Builder setShadowDy(int shadowDy) {
            this.shadowDy = shadowDy;
            return this;
        }

        public ShadowDrawable build() {
            return new ShadowDrawable(shape, colors, cornerRadius, shadowColor, shadowRadius,
                    shadowDx, shadowDy);
        }
    }

}
