/*
 * Lazily built singleton that wraps every drawable in Helper.bg as a type 2 BG, in the order of
 * that array, so list positions match the thumbnails in Helper.bgsmall.
 */
package com.LandaVik.InstaSquarePhotoEditor.model;

import com.LandaVik.InstaSquarePhotoEditor.helper.Helper;

import java.util.ArrayList;

/**
 * The drawable backgrounds of the collage, from Helper.bg.
 */
public class Background {

    private static Background background;
    public ArrayList<BG> bgsDrawable = new ArrayList<>();

    private Background() {
        for (Integer resId : Helper.bg) {
            bgsDrawable.add(new BG(resId, 2));
        }
    }

    /**
     * Built on first call and then shared, so later changes to bgsDrawable are seen by every
     * caller.
     */
    public static Background getInstance() {
        if (background == null) {
            background = new Background();
        }
        return background;
    }
}
