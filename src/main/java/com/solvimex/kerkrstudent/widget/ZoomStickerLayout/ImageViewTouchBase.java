/*
 * Shows a picture in an ImageView through two matrices. baseMatrix fits the picture, centred, into
 * the view. displayMatrix holds the zoom and pan, and is applied after baseMatrix. Every change
 * recombines the two into imageMatrix and hands that to the view. Each zoom or pan is followed by
 * keepInView, which clamps the result to the view's edges.
 */
package com.solvimex.kerkrstudent.widget.ZoomStickerLayout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

/**
 * Image view that fits its picture into the view and lets it be zoomed and panned. The base
 * matrix fits the picture; the display matrix holds the user's zoom and pan on top of it, so at
 * scale 1 view and image coordinates are the same.
 */
public class ImageViewTouchBase extends ImageView {

    private static final float DEFAULT_MAX_SCALE = 3f;

    private final Matrix baseMatrix = new Matrix();
    private final Matrix displayMatrix = new Matrix();
    private final Matrix imageMatrix = new Matrix();
    /**
     * Scratch array reused by each getter that reads a matrix entry; it is not safe to share
     * across threads.
     */
    private final float[] values = new float[9];
    private float minScale = 1f;
    private float maxScale = DEFAULT_MAX_SCALE;
    private ValueAnimator zoomAnimator;
    private ValueAnimator panAnimator;

    // set once the user has zoomed or panned
    protected boolean userScaled;

    public ImageViewTouchBase(Context context) {
        this(context, null);
    }

    public ImageViewTouchBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Calls super's setter directly, so the view always draws through the matrix set in
        // applyMatrix.
        super.setScaleType(ScaleType.MATRIX);
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        setImageDrawableInternal(bitmap == null ? null : new BitmapDrawable(getResources(), bitmap), null, -1, -1);
    }

    /**
     * Shows the drawable with the given starting zoom and pan (identity when null). A zoom bound
     * below 1 or not above the minimum falls back to 1 and 3.
     */
    protected void setImageDrawableInternal(final Drawable drawable, final Matrix initial_matrix, float min_zoom, float max_zoom) {
        super.setImageDrawable(drawable);
        // Example: min_zoom -1 and max_zoom -1 give minScale 1 and maxScale 3; min 2 and max 1.5
        // give 2 and 3.
        minScale = min_zoom >= 1f ? min_zoom : 1f;
        maxScale = max_zoom > minScale ? max_zoom : Math.max(DEFAULT_MAX_SCALE, minScale);
        displayMatrix.reset();
        if (initial_matrix != null) {
            displayMatrix.set(initial_matrix);
        }
        // A new picture clears userScaled, so callers can tell a fresh image from one the user has
        // moved.
        userScaled = false;
        // Fitting needs the view's size; before layout it leaves baseMatrix as identity, and
        // onLayout refits it later.
        fitBaseMatrix();
        applyMatrix();
    }

    /**
     * Called when an animated zoom ends, with the scale it reached.
     */
    protected void onZoomAnimationCompleted(float scale) {
    }

    public float getScale() {
        displayMatrix.getValues(values);
        // Assumes no rotation or skew, since only postScale and postTranslate ever change
        // displayMatrix.
        return values[Matrix.MSCALE_X];
    }

    public float getMinScale() {
        return minScale;
    }

    public float getMaxScale() {
        return maxScale;
    }

    public float getTranslateX() {
        displayMatrix.getValues(values);
        return values[Matrix.MTRANS_X];
    }

    public float getTranslateY() {
        displayMatrix.getValues(values);
        return values[Matrix.MTRANS_Y];
    }

    /**
     * A copy of the user's zoom and pan, which maps image coordinates to view coordinates.
     */
    public Matrix getDisplayMatrix() {
        return new Matrix(displayMatrix);
    }

    /**
     * Zooms to the scale at once, keeping the view point (centerX, centerY) in place.
     */
    public void zoomAround(float scale, float centerX, float centerY) {
        // The ratio to the current scale is applied; for example, at scale 2 a request for 3 posts
        // a factor of 1.5.
        float delta = scale / getScale();
        // getScale already reads displayMatrix, so no stored scale can drift from the matrix.
        displayMatrix.postScale(delta, delta, centerX, centerY);
        keepInView();
        applyMatrix();
    }

    /**
     * Zooms around the view's centre over durationMs.
     */
    public void zoomTo(float scale, float durationMs) {
        animateZoomTo(scale, getWidth() / 2f, getHeight() / 2f, durationMs);
    }

    /**
     * Zooms around (centerX, centerY) over durationMs, then reports the reached scale to
     * onZoomAnimationCompleted.
     */
    public void animateZoomTo(final float scale, final float centerX, final float centerY, float durationMs) {
        if (zoomAnimator != null) {
            // Cancelling the previous zoom still runs its onAnimationEnd, so
            // onZoomAnimationCompleted can fire for it first.
            zoomAnimator.cancel();
        }
        // Runs from the scale at start time, so a zoom already in progress continues from where it
        // stopped.
        zoomAnimator = ValueAnimator.ofFloat(getScale(), scale);
        zoomAnimator.setDuration((long) durationMs);
        zoomAnimator.setInterpolator(new DecelerateInterpolator());
        zoomAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                zoomAround((float) animation.getAnimatedValue(), centerX, centerY);
            }
        });
        zoomAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Reports the scale actually reached, which may differ from the target when the
                // animation was cancelled.
                onZoomAnimationCompleted(getScale());
            }
        });
        zoomAnimator.start();
    }

    /**
     * Moves the image by (dx, dy) view pixels, as far as its edges allow.
     */
    public void panBy(float dx, float dy) {
        displayMatrix.postTranslate(dx, dy);
        keepInView();
        applyMatrix();
    }

    /**
     * Moves the image by (dx, dy) view pixels over durationMs.
     */
    public void animatePanBy(final float dx, final float dy, double durationMs) {
        if (panAnimator != null) {
            panAnimator.cancel();
        }
        panAnimator = ValueAnimator.ofFloat(0f, 1f);
        panAnimator.setDuration((long) durationMs);
        panAnimator.setInterpolator(new DecelerateInterpolator());
        panAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            // Fraction already applied, so each frame moves only the new part of the distance.
            private float done;

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = (float) animation.getAnimatedValue();
                // Example: with dx 100, going from fraction 0.4 to 0.7 moves 30 pixels; keepInView
                // may cut any frame's move short.
                panBy(dx * (fraction - done), dy * (fraction - done));
                done = fraction;
            }
        });
        panAnimator.start();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Only a size or position change refits the base matrix; the user's zoom and pan in
        // displayMatrix are kept.
        if (changed) {
            fitBaseMatrix();
            keepInView();
            applyMatrix();
        }
    }

    /**
     * Fits the whole picture into the view, centred.
     */
    private void fitBaseMatrix() {
        baseMatrix.reset();
        Drawable drawable = getDrawable();
        // With no picture or no size there is nothing to fit, and baseMatrix stays at identity.
        if (drawable == null || getWidth() <= 0 || getHeight() <= 0
                || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return;
        }
        // CENTER keeps the aspect ratio: a 400x200 picture in a 200x200 view is scaled by 0.5 and
        // moved down 50 pixels.
        baseMatrix.setRectToRect(
                new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                new RectF(0, 0, getWidth(), getHeight()),
                Matrix.ScaleToFit.CENTER);
    }

    /**
     * The zoomed view area (the view at scale 1 scaled by the display matrix) may not leave a gap
     * at an edge; along an axis where it is smaller than the view it is centred.
     */
    private void keepInView() {
        if (getWidth() <= 0 || getHeight() <= 0) {
            return;
        }
        RectF rect = new RectF(0, 0, getWidth(), getHeight());
        // The view's own rectangle is mapped, not the picture, because displayMatrix acts after
        // the picture has already been fitted.
        displayMatrix.mapRect(rect);
        float dx = 0;
        float dy = 0;
        if (rect.width() <= getWidth()) {
            // Example: a 1080-wide view at scale 0.5 maps to width 540; if its left edge is at
            // 100, dx becomes 270 - 100 = 170.
            dx = (getWidth() - rect.width()) / 2f - rect.left;
        } else if (rect.left > 0) {
            // A zoomed area wider than the view is pulled back only when a gap shows at one edge.
            dx = -rect.left;
        } else if (rect.right < getWidth()) {
            dx = getWidth() - rect.right;
        }
        if (rect.height() <= getHeight()) {
            dy = (getHeight() - rect.height()) / 2f - rect.top;
        } else if (rect.top > 0) {
            dy = -rect.top;
        } else if (rect.bottom < getHeight()) {
            dy = getHeight() - rect.bottom;
        }
        displayMatrix.postTranslate(dx, dy);
    }

    private void applyMatrix() {
        imageMatrix.set(baseMatrix);
        // The base fit applies first, then the user's transform, so the zoom acts in view
        // coordinates.
        imageMatrix.postConcat(displayMatrix);
        setImageMatrix(imageMatrix);
        // Requests a redraw so the new matrix shows on the next frame.
        invalidate();
    }
}
