/*
 * Builds stateless ColorMatrix filters from raw bar values.
 */
package com.LandaVik.InstaSquarePhotoEditor.helper;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;

/**
 * Colour filters for the edit tools.
 */
public class ColorFilterGenerator {

    /**
     * Contrast from a 0..255 bar: 127 leaves the colours as they are, higher values spread them
     * away from mid grey, lower values pull them towards it.
     */
    public static ColorMatrixColorFilter adjustContrast(int value) {
        float scale = value / 127f;
        // The offset keeps mid grey fixed. With value 254, scale is 2 and translate is -127.5, so
        // 127.5 stays 127.5, while 200 becomes 272.5 and is clamped to 255.
        float translate = 127.5f * (1 - scale);
        return new ColorMatrixColorFilter(new ColorMatrix(new float[]{
                scale, 0, 0, 0, translate,
                0, scale, 0, 0, translate,
                0, 0, scale, 0, translate,
                0, 0, 0, 1, 0}));
    }
}
