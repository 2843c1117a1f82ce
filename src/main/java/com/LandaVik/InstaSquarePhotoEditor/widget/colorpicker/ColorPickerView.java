/*
 * Turns a touch on a horizontal hue gradient into a colour for the listener, and marks the current
 * hue with a white line. The hsv array is the shared state: setSelectedColor and showOnlyHue set
 * its saturation and value, and onSizeChanged builds those into the gradient only when the view is
 * sized. onDraw reads the hue and onTouchEvent writes it.
 */
package com.LandaVik.InstaSquarePhotoEditor.widget.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A hue strip: the finger picks the hue under it and the listener gets the colour. The colour
 * keeps the saturation and value of the selected colour, or full ones after showOnlyHue().
 */
public class ColorPickerView extends View {

    public interface OnColorChanged {
        void onColorPickerSelection(int color);
    }

    private final Paint stripPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float[] hsv = {0f, 1f, 1f};
    private OnColorChanged listener;

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        markerPaint.setStyle(Paint.Style.STROKE);
        markerPaint.setStrokeWidth(4);
        markerPaint.setColor(Color.WHITE);
    }

    public void setSelectedColor(int color) {
        Color.colorToHSV(color, hsv);
        invalidate();
    }

    public void showOnlyHue() {
        hsv[1] = 1f;
        hsv[2] = 1f;
        invalidate();
    }

    public void setListener(OnColorChanged listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Stops at 0, 60 … 360 degrees, so the strip ends on the same red it starts with.
        int[] hues = new int[7];
        for (int i = 0; i < hues.length; i++) {
            hues[i] = Color.HSVToColor(new float[]{i * 60f, hsv[1], hsv[2]});
        }
        stripPaint.setShader(new LinearGradient(getPaddingLeft(), 0, w - getPaddingRight(), 0, hues, null, Shader.TileMode.CLAMP));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft(), right = getWidth() - getPaddingRight();
        canvas.drawRect(left, getPaddingTop(), right, getHeight() - getPaddingBottom(), stripPaint);
        float x = left + hsv[0] / 360f * (right - left);
        canvas.drawLine(x, 0, x, getHeight(), markerPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float left = getPaddingLeft(), width = getWidth() - getPaddingRight() - left;
        // This is the inverse of onDraw's mapping, clamped to 0…359.9: with left 10 and width 200,
        // x = 60 gives 50 / 200 × 360 = 90.
        hsv[0] = Math.max(0f, Math.min(359.9f, (event.getX() - left) / width * 360f));
        invalidate();
        if (listener != null) listener.onColorPickerSelection(Color.HSVToColor(hsv));
        // Returning true keeps the gesture's move events coming here, so the hue follows a drag.
        return true;
    }
}
