/*
 * Maps a position in the filter list to an InstaFilter built from a fixed colour matrix. MATRICES
 * must keep the order and length of Helper.imagefilter and Helper.TITLESfilter, since one position
 * indexes all three.
 */
package com.LandaVik.InstaSquarePhotoEditor.model;

import android.content.Context;

import org.insta.InstaFilter;

/**
 * The filters of the filter list, in the order of Helper.TITLESfilter and Helper.imagefilter.
 */
public class FilterHelper {

    /** Each filter's colour matrix, four coefficients per output channel (r, g, b, a). */
    private static final float[][] MATRICES = {
            null,
            {0.299f, 0.587f, 0.114f, 0f, 0.299f, 0.587f, 0.114f, 0f, 0.299f, 0.587f, 0.114f, 0f, 0f, 0f, 0f, 1f},
            {0.393f, 0.769f, 0.189f, 0f, 0.349f, 0.686f, 0.168f, 0f, 0.272f, 0.534f, 0.131f, 0f, 0f, 0f, 0f, 1f},
            {0.8f, 0f, 0f, 0f, 0f, 0.95f, 0f, 0f, 0f, 0f, 1.2f, 0f, 0f, 0f, 0f, 1f}};

    /**
     * The filter at position, or null for the original photo.
     */
    public static InstaFilter getFilter(Context context, int position) {
        // Position 0 holds null, so the original photo yields no filter; a position outside 0 to 3
        // throws ArrayIndexOutOfBoundsException.
        float[] matrix = MATRICES[position];
        return matrix == null ? null : new InstaFilter(matrix);
    }
}
