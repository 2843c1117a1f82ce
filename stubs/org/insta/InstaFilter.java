package org.insta;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorMatrixFilter;

/**
 * Small replacement for the outside InstaFilter library, which no registry serves: a GPUImage
 * filter whose shader multiplies each pixel's colour by the 4x4 colour matrix that gives the
 * filter its look.
 */
public class InstaFilter extends GPUImageColorMatrixFilter {

    public InstaFilter(float[] colorMatrix) {
        super(1.0f, colorMatrix);
    }
}
