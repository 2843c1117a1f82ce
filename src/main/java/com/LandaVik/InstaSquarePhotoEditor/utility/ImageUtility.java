/*
 * Lazily created singleton for photo files and bitmaps. checkExifAndManageRotation decodes a file
 * in two passes, first bounds and then pixels at a power-of-two sample size, and turns the result
 * upright by its EXIF tag. The save methods write PNG copies and raw byte copies to the temporary
 * folder, or a finished JPEG to a folder under the public pictures directory; each returns a path,
 * or null on failure. The flip and rotate helpers return new bitmaps through a Matrix.
 * FrameDrawable paints a frame's corners outside a rounded rectangle, with a solid colour or a
 * clamped bitmap shader, and a border over them.
 */
package com.LandaVik.InstaSquarePhotoEditor.utility;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Decoding, saving and transforming photos, and the frame drawables of the collage.
 */
public class ImageUtility {

    private static ImageUtility imageUtility;

    public static ImageUtility getInstance() {
        if (imageUtility == null) {
            imageUtility = new ImageUtility();
        }
        return imageUtility;
    }

    /**
     * Decodes the photo at path, sampled down by powers of two while its longer side stays at
     * least IMAGE_SIZE (so it ends below CAPTURED_IMAGE_SIZE), and turns it upright by its EXIF
     * orientation.
     */
    public Bitmap checkExifAndManageRotation(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // Only reads the size: with inJustDecodeBounds, no pixels are allocated.
        BitmapFactory.decodeFile(path, options);
        int longer = Math.max(options.outWidth, options.outHeight);
        options.inSampleSize = 1;
        // The size doubles while the next halving keeps the longer side at least IMAGE_SIZE. For
        // example, a longer side of 4.5 × IMAGE_SIZE gives 2 and then 4, stops because 4.5/8 is
        // below 1, and decodes at about 1.1 × IMAGE_SIZE. A file that can't be read has sizes of
        // -1, so the loop doesn't run and the second decode returns null.
        while (longer / (options.inSampleSize * 2) >= Constants.IMAGE_SIZE) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);

        int orientation = ExifInterface.ORIENTATION_NORMAL;
        try {
            // A missing or unreadable EXIF block leaves the orientation at normal.
            orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        } catch (IOException e) {
            e.printStackTrace();
        }
        int angle = 0;
        // Only the three rotations are handled; mirrored EXIF orientations keep the photo as
        // decoded.
        if (orientation == ExifInterface.ORIENTATION_ROTATE_90) angle = 90;
        else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) angle = 180;
        else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) angle = 270;
        // A null bitmap is passed on to the caller, who must handle it.
        if (bitmap == null || angle == 0) return bitmap;

        Bitmap rotated = rotateBitmap(bitmap, angle);
        // Frees the decoded bitmap, since only the rotated one is returned.
        bitmap.recycle();
        return rotated;
    }

    /**
     * Writes the bitmap as a PNG into the temporary folder (the app's cache on a device) and
     * returns its path, or null when it fails.
     */
    public String saveTempBitmap(Bitmap bitmap) {
        try {
            // The file goes into the java.io.tmpdir folder under a unique name.
            File file = File.createTempFile("temp", ".png");
            // PNG is lossless, so the copy sent to Edit loses no quality.
            return writeBitmap(bitmap, file, Bitmap.CompressFormat.PNG);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Copies a picked photo, EXIF included, into the temporary folder and returns its path, or
     * null when it fails.
     */
    public String saveTempFile(InputStream in) {
        try {
            // The bytes are copied as they are, so the EXIF orientation stays for
            // checkExifAndManageRotation to read later.
            File file = File.createTempFile("photo", ".jpg");
            // The output is closed before the path is returned; the input stream belongs to the
            // caller, who closes it.
            try (OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int count; (count = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, count);
                }
            }
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Writes the finished image as a JPEG into the pictures folder APP_NAME, under name or a fresh
     * name when name is null, and returns its path, or null when it fails.
     */
    public String saveBitmap(Bitmap bitmap, String name) {
        // Writing here needs external storage write access, which MainActivity requests.
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), Constants.APP_NAME);
        // Returns null when the folder neither exists nor can be created.
        if (!folder.exists() && !folder.mkdirs()) return null;
        // A generated name uses the current time in milliseconds, such as IMG_ followed by that
        // number and .jpg.
        if (name == null) name = "IMG_" + System.currentTimeMillis() + ".jpg";
        return writeBitmap(bitmap, new File(folder, name), Bitmap.CompressFormat.JPEG);
    }

    private String writeBitmap(Bitmap bitmap, File file, Bitmap.CompressFormat format) {
        try (FileOutputStream out = new FileOutputStream(file)) {
            // compress returns false when it can't encode, and the method then returns null; the
            // quality of 100 matters only for JPEG, since PNG ignores it.
            if (bitmap.compress(format, 100, out)) return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    public Bitmap hFlipBitmap(Bitmap bitmap) {
        Matrix matrix = new Matrix();
        // A scale of -1 on x mirrors left to right; createBitmap moves the result back to the
        // origin and leaves the source bitmap unchanged.
        matrix.preScale(-1, 1);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public Bitmap vFlipBitmap(Bitmap bitmap) {
        Matrix matrix = new Matrix();
        // A scale of -1 on y mirrors top to bottom into a new bitmap.
        matrix.preScale(1, -1);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public Bitmap rotateBitmap(Bitmap bitmap, int angle) {
        Matrix matrix = new Matrix();
        // Angles of 90 or 270 swap width and height; for example, 4000×3000 becomes 3000×4000.
        matrix.postRotate(angle);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * A frame's foreground: the corners outside a rectangle rounded by radius painted in color,
     * and a border of strokeWidth in that colour.
     */
    public Drawable getShapeDrawableForColor(Resources res, int radius, int color, float strokeWidth) {
        // Solid colour for the corners; the same colour is used for the border.
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        return new FrameDrawable(paint, color, radius, strokeWidth);
    }

    /**
     * The same, with the corners painted by the drawable drawableRes sized to the frame, and the
     * border in the colour colorRes.
     */
    public Drawable getShapeDrawableForDrawables(Resources res, int radius, int drawableRes, int colorRes, float strokeWidth, int width, int height) {
        Bitmap pattern = BitmapFactory.decodeResource(res, drawableRes);
        // With a zero or negative width or height the pattern stays at its own size; CLAMP then
        // stretches its edge pixels past it.
        if (width > 0 && height > 0) {
            pattern = Bitmap.createScaledBitmap(pattern, width, height, true);
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(pattern, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        return new FrameDrawable(paint, res.getColor(colorRes), radius, strokeWidth);
    }

    /**
     * Stateless apart from its paints: every draw rebuilds the paths from the current bounds.
     */
    private static class FrameDrawable extends Drawable {
        private final Paint cornerPaint;
        private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final int radius;

        FrameDrawable(Paint cornerPaint, int borderColor, int radius, float strokeWidth) {
            this.cornerPaint = cornerPaint;
            this.radius = radius;
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setColor(borderColor);
            borderPaint.setStrokeWidth(strokeWidth);
        }

        @Override
        public void draw(Canvas canvas) {
            RectF outer = new RectF(getBounds());
            RectF inner = new RectF(outer);
            // Half the stroke inset, so the border's outer edge sits on the bounds. For example,
            // with a stroke of 10 on bounds 0 to 200, the inner rectangle spans 5 to 195 and the
            // stroke covers 0 to 10.
            float inset = borderPaint.getStrokeWidth() / 2;
            inner.inset(inset, inset);
            Path corners = new Path();
            // With EVEN_ODD the area inside both shapes cancels out, so only the corners between
            // the rectangle and the rounded rectangle are filled.
            corners.setFillType(Path.FillType.EVEN_ODD);
            corners.addRect(outer, Path.Direction.CW);
            corners.addRoundRect(inner, radius, radius, Path.Direction.CW);
            canvas.drawPath(corners, cornerPaint);
            // The border is drawn last, over the corners' inner edge.
            canvas.drawRoundRect(inner, radius, radius, borderPaint);
        }

        @Override
        public void setAlpha(int alpha) {
            // Applies to both paints, including the shader-based corners.
            cornerPaint.setAlpha(alpha);
            borderPaint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            cornerPaint.setColorFilter(colorFilter);
            borderPaint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            // The middle of the frame is transparent, so the drawable is never opaque.
            return PixelFormat.TRANSLUCENT;
        }
    }
}
