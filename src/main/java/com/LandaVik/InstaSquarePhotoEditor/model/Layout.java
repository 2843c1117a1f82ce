/*
 * Immutable description of one collage layout, built by Layouts: the layout resource to inflate,
 * the LinearLayout orientation of its frames and a Point per photo, in frame order.
 */
package com.LandaVik.InstaSquarePhotoEditor.model;

import java.util.ArrayList;

/**
 * A collage layout: the layout resource to inflate, the orientation of its frame row and a frame
 * per photo.
 */
public class Layout {

    private final int layoutRes;
    private final int orientation;
    private final ArrayList<Point> points;

    public Layout(int layoutRes, int orientation, ArrayList<Point> points) {
        this.layoutRes = layoutRes;
        this.orientation = orientation;
        this.points = points;
    }

    public int getLayoutRes() {
        return layoutRes;
    }

    public int getOrientation() {
        return orientation;
    }

    public ArrayList<Point> getPoints() {
        return points;
    }
}
