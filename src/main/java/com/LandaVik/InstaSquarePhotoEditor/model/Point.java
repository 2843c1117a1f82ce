/*
 * Immutable size and gravity of one frame in a Layout; Layouts sets the width or height to the
 * square's side and the other to the frame's share of it.
 */
package com.LandaVik.InstaSquarePhotoEditor.model;

/**
 * The size and gravity of one photo frame of a collage layout.
 */
public class Point {

    private final int width;
    private final int height;
    private final int gravity;

    public Point(int width, int height, int gravity) {
        this.width = width;
        this.height = height;
        this.gravity = gravity;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getGravity() {
        return gravity;
    }
}
