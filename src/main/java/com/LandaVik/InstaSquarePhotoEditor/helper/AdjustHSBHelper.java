/*
 * Keeps the last brightness and saturation bar values. It applies one of them by drawing the
 * bitmap through a ColorMatrix onto a new ARGB_8888 bitmap of the same size.
 */
package com.LandaVik.InstaSquarePhotoEditor.helper;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

/**
 * Brightness and saturation from 0..255 bars, where 127 leaves the photo as it is.
 */
public class AdjustHSBHelper {

    private int brightness = 127;
    private int saturation = 127;

    public void setBrightness(int brightness) {
        this.brightness = brightness;
    }

    public void setSaturation(int saturation) {
        this.saturation = saturation;
    }

    /**
     * Returns a new bitmap: type 1 adjusts the saturation, type 2 the brightness. The input is
     * recycled.
     */
    public Bitmap handleBitmap(Bitmap src, int type) {
        ColorMatrix matrix = new ColorMatrix();
        // Any other type keeps the identity matrix, which gives an unchanged copy.
        if (type == 1) {
            // Bar 127 maps to 1, leaving the colours unchanged; 0 gives greyscale, and 255 roughly
            // doubles the saturation.
            matrix.setSaturation(saturation / 127f);
        } else if (type == 2) {
            // The offset is added to each colour channel and the results are clamped to 0..255;
            // for example, bar 200 adds 73 and bar 0 subtracts 127.
            float offset = brightness - 127;
            matrix.set(new float[]{
                    1, 0, 0, 0, offset,
                    0, 1, 0, 0, offset,
                    0, 0, 1, 0, offset,
                    0, 0, 0, 1, 0});
        }
        Bitmap bmp = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        new Canvas(bmp).drawBitmap(src, 0, 0, paint);
        // Callers must not touch src after this call.
        src.recycle();
        return bmp;
    }
}
