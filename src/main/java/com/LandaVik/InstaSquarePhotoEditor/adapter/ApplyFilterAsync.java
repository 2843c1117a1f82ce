/*
 * Rebuilds the bitmaps of collage frames from their stored image paths on a loader's background
 * thread. Each chosen frame's photo is decoded with its EXIF orientation honoured, then turned,
 * then flipped horizontally, then flipped vertically, and finally filtered, in that order. The
 * result is written back into the same PhotoFrame objects passed in. The list itself is returned,
 * so the caller reads the new bitmaps from frames it already holds.
 */
package com.LandaVik.InstaSquarePhotoEditor.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.content.AsyncTaskLoader;

import com.LandaVik.InstaSquarePhotoEditor.model.PhotoFrame;
import com.LandaVik.InstaSquarePhotoEditor.utility.ImageUtility;

import org.insta.InstaFilter;

import java.util.ArrayList;

import jp.co.cyberagent.android.gpuimage.GPUImage;

/**
 * Decodes the photo of one frame, or of every frame when position is -1, into the frame's bitmap,
 * keeping the frame's turn and flips, and applies the filter through GPUImage when one is set.
 */
public class ApplyFilterAsync extends AsyncTaskLoader<Object> {

    private final ArrayList<PhotoFrame> photoFrames;
    private final int position;
    private final InstaFilter filter;
    private final GPUImage gpuImage;

    public ApplyFilterAsync(Context context, ArrayList<PhotoFrame> photoFrames, int position, InstaFilter filter, GPUImage gpuImage) {
        super(context);
        this.photoFrames = photoFrames;
        this.position = position;
        this.filter = filter;
        this.gpuImage = gpuImage;
    }

    @Override
    public Object loadInBackground() {
        ImageUtility imageUtility = ImageUtility.getInstance();
        for (int i = 0; i < photoFrames.size(); i++) {
            PhotoFrame photoFrame = photoFrames.get(i);
            // A position of -1 selects every frame, and any other value processes only the frame
            // at that index; frames without a photo path are skipped either way.
            if ((position != -1 && position != i) || photoFrame.imagePath == null) continue;

            Bitmap bitmap = imageUtility.checkExifAndManageRotation(photoFrame.imagePath);
            // When no bitmap comes back, the frame keeps whatever bitmap it had before.
            if (bitmap == null) continue;
            if (photoFrame.rotate != 0) bitmap = imageUtility.rotateBitmap(bitmap, photoFrame.rotate);
            if (photoFrame.hFlip) bitmap = imageUtility.hFlipBitmap(bitmap);
            if (photoFrame.vFlip) bitmap = imageUtility.vFlipBitmap(bitmap);
            if (filter != null) {
                // The shared GPUImage gets the filter again for each frame before use; a null
                // filter leaves the turned and flipped photo unfiltered.
                gpuImage.setFilter(filter);
                bitmap = gpuImage.getBitmapWithFilterApplied(bitmap);
            }
            photoFrame.bitmap = bitmap;
        }
        return photoFrames;
    }
}
