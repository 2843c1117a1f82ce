/*
 * Value pair for one collage background: resIds holds a colour or a drawable id, and type says
 * which.
 */
package com.LandaVik.InstaSquarePhotoEditor.model;

/**
 * A collage background: type 1 holds a colour value in resIds, type 2 a drawable resource id.
 */
public class BG {

    public int resIds;
    public int type;

    public BG(int resIds, int type) {
        this.resIds = resIds;
        this.type = type;
    }
}
