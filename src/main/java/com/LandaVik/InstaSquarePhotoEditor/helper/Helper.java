package com.LandaVik.InstaSquarePhotoEditor.helper;

import com.LandaVik.InstaSquarePhotoEditor.R;

/**
 * Resource lists of the editor's tools. Arrays that come in pairs (an item and its thumbnail, or
 * a filter's thumbnail and its name) keep the same order.
 */
public class Helper {

    /** Light leak overlays. */
    public static Integer[] leak = {R.drawable.leak1, R.drawable.leak2, R.drawable.leak3};
    /** Thumbnails of the light leaks. */
    public static Integer[] leaksmall = {R.drawable.leak_small1, R.drawable.leak_small2, R.drawable.leak_small3};
    /** Vignette colours (colour resources). */
    public static Integer[] colorarray = {R.color.vignette_black, R.color.vignette_white, R.color.vignette_red, R.color.vignette_blue};
    /** Thumbnails of the collage backgrounds. */
    public static Integer[] bgsmall = {R.drawable.bg_small1, R.drawable.bg_small2, R.drawable.bg_small3};
    /** Collage backgrounds. */
    public static Integer[] bg = {R.drawable.bg1, R.drawable.bg2, R.drawable.bg3};
    /** Filter thumbnails, in the order of FilterHelper. */
    public static Integer[] imagefilter = {R.drawable.filter_original, R.drawable.filter_mono, R.drawable.filter_sepia, R.drawable.filter_cool};
    /** Filter names, in the order of FilterHelper. */
    public static Integer[] TITLESfilter = {R.string.filter_original, R.string.filter_mono, R.string.filter_sepia, R.string.filter_cool};
}
