/*
 * Builds the collage layouts for one photo count on a square whose side is the screen width in
 * pixels. getInstance keeps one shared instance and rebuilds it when the width changes. getLayouts
 * returns the layouts in a fixed order, and getLayout splits the side into frame sizes along the
 * orientation.
 */
package com.LandaVik.InstaSquarePhotoEditor.model;

import android.util.DisplayMetrics;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.LandaVik.InstaSquarePhotoEditor.R;

import java.util.ArrayList;

/**
 * The collage layouts for 1 to 6 photos on a square whose side is the screen width: the frames
 * side by side or one above the other, equal or with the first one twice as large.
 */
public class Layouts {

    /**
     * Indexed by count - 1, so it needs one entry for each photo count from 1 to 6.
     */
    private static final int[] LAYOUT_RES = {R.layout.collage_1, R.layout.collage_2, R.layout.collage_3,
            R.layout.collage_4, R.layout.collage_5, R.layout.collage_6};
    private static Layouts layouts;
    private final int side;

    private Layouts(DisplayMetrics metrics) {
        side = metrics.widthPixels;
    }

    public static Layouts getInstance(DisplayMetrics metrics) {
        // A new width, for example after the screen turns, rebuilds the instance so the frame
        // sizes follow the new side.
        if (layouts == null || layouts.side != metrics.widthPixels) {
            layouts = new Layouts(metrics);
        }
        return layouts;
    }

    /**
     * One photo gives just the horizontal layout; more give four, in this order: horizontal,
     * vertical, horizontal with first larger, vertical with first larger.
     */
    public ArrayList<Layout> getLayouts(int count) {
        ArrayList<Layout> list = new ArrayList<>();
        list.add(getLayout(count, LinearLayout.HORIZONTAL, false));
        if (count > 1) {
            list.add(getLayout(count, LinearLayout.VERTICAL, false));
            list.add(getLayout(count, LinearLayout.HORIZONTAL, true));
            list.add(getLayout(count, LinearLayout.VERTICAL, true));
        }
        return list;
    }

    /**
     * Splits the side into count frames along the orientation; the last frame takes what the
     * division leaves, so the frames fill the square.
     */
    private Layout getLayout(int count, int orientation, boolean firstLarger) {
        // With firstLarger the first frame takes two of count + 1 parts.
        int parts = firstLarger ? count + 1 : count;
        ArrayList<Point> points = new ArrayList<>();
        int used = 0;
        for (int i = 0; i < count; i++) {
            // Integer division floors, and the last frame takes the rest. For example, with side
            // 1080, count 3 and firstLarger, parts is 4, so the frames are 540, 270 and 1080 - 810
            // = 270; with side 1000, count 3 and equal frames, they are 333, 333 and 334.
            int length = i == count - 1 ? side - used : side * (firstLarger && i == 0 ? 2 : 1) / parts;
            used += length;
            points.add(orientation == LinearLayout.HORIZONTAL
                    ? new Point(length, side, Gravity.CENTER)
                    : new Point(side, length, Gravity.CENTER));
        }
        // A count outside 1 to 6 fails here with ArrayIndexOutOfBoundsException.
        return new Layout(LAYOUT_RES[count - 1], orientation, points);
    }
}
