/*
 * Mutable holder for one collage frame: its views, the photo's path and its decoded bitmap, plus
 * its selection, flip and rotation state. InstaEffect builds one with no views and only imagePath,
 * and reads bitmap once the filter loader has finished.
 */
package com.LandaVik.InstaSquarePhotoEditor.model;

import android.graphics.Bitmap;
import android.view.View;

import com.LandaVik.InstaSquarePhotoEditor.component.TouchImageView;

/**
 * One frame of the collage: its views, its photo and the turns applied to it.
 */
public class PhotoFrame {

    public TouchImageView imageViewTouch;
    public View frameLayout;
    public View childFrameLayout;
    public Bitmap bitmap;
    public String imagePath;
    public boolean isSelected;
    public boolean hFlip;
    public boolean vFlip;
    public int rotate;

    public PhotoFrame(TouchImageView imageViewTouch, View frameLayout, View childFrameLayout) {
        this.imageViewTouch = imageViewTouch;
        this.frameLayout = frameLayout;
        this.childFrameLayout = childFrameLayout;
    }
}
