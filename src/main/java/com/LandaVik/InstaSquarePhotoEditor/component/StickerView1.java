/*
 * Keeps one Matrix that maps the intrinsic-size drawable onto the view. Drawing, hit tests and
 * handle positions are all computed from that matrix, and gestures only post translations, scales
 * and rotations onto it. A touch outside the sticker returns false so views beneath can take it.
 * The listener learns of delete taps, of the sticker being chosen for edit, and of it being
 * raised.
 */
package com.LandaVik.InstaSquarePhotoEditor.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

/**
 * A sticker over the picture: dragged by a finger, scaled and turned by its lower right handle,
 * deleted by its upper left handle. Border and handles show while it is in edit.
 */
public class StickerView1 extends View {

    public interface OperationListener {
        void onDeleteClick();

        void onEdit(StickerView1 stickerView);

        void onTop(StickerView1 stickerView);
    }

    /**
     * Set on ACTION_DOWN and cleared on up or cancel; it decides how ACTION_MOVE changes the
     * matrix.
     */
    private static final int MODE_NONE = 0, MODE_DRAG = 1, MODE_SCALE = 2;
    private final Matrix matrix = new Matrix();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint deletePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint scalePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 12 dp converted to pixels; it sets the drawn circle size and, scaled by 1.5, the touch area.
     */
    private final float handleRadius;
    private Drawable drawable;
    private OperationListener operationListener;
    private boolean inEdit;
    /**
     * Stays false until onDraw has a measured width and centres the sticker. Each new drawable
     * resets it, so that drawable is centred again.
     */
    private boolean placed;
    private int mode = MODE_NONE;
    /**
     * The pointer position from the previous event; each move is applied as the change since then.
     */
    private float lastX, lastY;

    public StickerView1(Context context) {
        super(context);
        handleRadius = 12 * getResources().getDisplayMetrics().density;
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2);
        borderPaint.setColor(Color.WHITE);
        deletePaint.setColor(Color.RED);
        scalePaint.setColor(Color.BLUE);
    }

    public void setImageDrawable(Drawable drawable) {
        this.drawable = drawable;
        // Bounds at intrinsic size make the drawable draw in the same untransformed space that
        // corners and inside measure in.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        placed = false;
        invalidate();
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    /** The sticker's corners on the view: left top, right top, right bottom, left bottom. */
    private float[] corners() {
        // Points mapped through the matrix follow any rotation. For example, with only a translate
        // of (10, 20), a 100 by 50 sticker gives 10,20 110,20 110,70 10,70.
        float w = drawable.getIntrinsicWidth(), h = drawable.getIntrinsicHeight();
        float[] points = {0, 0, w, 0, w, h, 0, h};
        matrix.mapPoints(points);
        return points;
    }

    private float[] center() {
        float[] c = corners();
        // The midpoint of the left-top to right-bottom diagonal stays the centre under any scale
        // or rotation.
        return new float[]{(c[0] + c[4]) / 2, (c[1] + c[5]) / 2};
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (drawable == null) return;
        // Centring waits for layout, because width and height are 0 before it. A 1080 by 1080 view
        // and a 200 by 100 sticker give a translate of 440, 490.
        if (!placed && getWidth() > 0) {
            matrix.setTranslate((getWidth() - drawable.getIntrinsicWidth()) / 2f, (getHeight() - drawable.getIntrinsicHeight()) / 2f);
            placed = true;
        }
        canvas.save();
        canvas.concat(matrix);
        drawable.draw(canvas);
        canvas.restore();
        if (inEdit) {
            float[] c = corners();
            for (int i = 0; i < 8; i += 2) {
                // The modulo wraps the last edge from left bottom back to left top.
                canvas.drawLine(c[i], c[i + 1], c[(i + 2) % 8], c[(i + 3) % 8], borderPaint);
            }
            canvas.drawCircle(c[0], c[1], handleRadius, deletePaint);
            canvas.drawCircle(c[4], c[5], handleRadius, scalePaint);
        }
    }

    private boolean near(float x, float y, float px, float py) {
        // The touch radius is 1.5 times the drawn circle, so the handle is easier to hit.
        return Math.hypot(x - px, y - py) <= handleRadius * 1.5;
    }

    private boolean inside(float x, float y) {
        // Inverting the matrix brings the touch into the sticker's own unrotated coordinates. A
        // turned sticker is therefore tested against its real outline, not its bounding box.
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        float[] p = {x, y};
        inverse.mapPoints(p);
        return new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()).contains(p[0], p[1]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (drawable == null) return false;
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float[] c = corners();
                // The delete handle is tested first, so deletion wins where the handles overlap;
                // handles react only while the sticker is in edit.
                if (inEdit && near(x, y, c[0], c[1])) {
                    if (operationListener != null) operationListener.onDeleteClick();
                    return true;
                } else if (inEdit && near(x, y, c[4], c[5])) {
                    mode = MODE_SCALE;
                } else if (inside(x, y)) {
                    mode = MODE_DRAG;
                    // Raising the view above its siblings makes this sticker draw over the others
                    // and get the first chance at later touches.
                    bringToFront();
                    if (operationListener != null) {
                        operationListener.onEdit(this);
                        operationListener.onTop(this);
                    }
                } else {
                    // Lets the touch reach the stickers below this one.
                    return false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == MODE_DRAG) {
                    matrix.postTranslate(x - lastX, y - lastY);
                } else if (mode == MODE_SCALE) {
                    float[] m = center();
                    // The ratio of the finger's distance from the centre now to its distance
                    // before; moving from 100 px to 120 px away scales by 1.2.
                    float scale = (float) (Math.hypot(x - m[0], y - m[1]) / Math.hypot(lastX - m[0], lastY - m[1]));
                    // The change in the finger's angle around the centre, in degrees, so circling
                    // the handle turns the sticker with it.
                    float angle = (float) Math.toDegrees(Math.atan2(y - m[1], x - m[0]) - Math.atan2(lastY - m[1], lastX - m[0]));
                    // Both steps are posted around the same centre, which scaling and rotation
                    // leave fixed, so the sticker does not drift.
                    matrix.postScale(scale, scale, m[0], m[1]);
                    matrix.postRotate(angle, m[0], m[1]);
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mode = MODE_NONE;
                break;
        }
        // This runs for every handled event, including ACTION_DOWN, so the first move is measured
        // from the touch-down point.
        lastX = x;
        lastY = y;
        return true;
    }
}
