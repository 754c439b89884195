/*
 * Zoomable, pannable image view that also shows stickers over the image and lets them be dragged.
 * Stickers live in image coordinates and are painted into an off-screen bitmap the size of the
 * view, which onDraw paints through the display matrix. onTouchEvent feeds every event to the
 * scale detector, and to the gesture detector only while no pinch is in progress. The gesture
 * callbacks select a sticker on down, move the sticker or pan on scroll, and on release remove a
 * sticker left in the delete zone. initBuffers must run, through setImageBitmap with a non-null
 * bitmap after the view has a size, before stickers are drawn.
 */
package com.solvimex.kerkrstudent.widget.ZoomStickerLayout;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.solvimex.kerkrstudent.R;
import com.solvimex.kerkrstudent.util.BitmapUtils;
import com.solvimex.kerkrstudent.util.ui.DensityUtils;
import com.garreria.kerkrstudent.kerkrstudent.util.common.ToastUtils;
import com.solvimex.kerkrstudent.widget.ZoomStickerLayout.sticker.Sticker;
import com.solvimex.kerkrstudent.widget.ZoomStickerLayout.sticker.StickerType;

import java.util.ArrayList;
import java.util.List;

public class ImageViewTouch extends ImageViewTouchBase {

    private static final String TAG = ImageViewTouch.class.getSimpleName();
    /**
     * Icons loaded by initBuffers and stretched into each sticker's rect by drawSticker.
     */
    private Bitmap correctBitmap, wrongBitmap, tipsBitmap, voiceBitmap;

    public interface DoubleTapListener {
        void onDoubleTap();
    }

    public interface SingleTapListener {
        void onSingleTap(float x, float y);
    }

    public interface ZoomAnimationListener {
        void onZoomCompleted(float scale);
    }

    private Paint paint;
    // 1: image, 2: sticker touched, 3: sticker moving, 6: sticker in delete zone
    private int touchMode;
    /**
     * When true, downs do not look up stickers, scrolls never move one and image-mode taps are not
     * reported.
     */
    private boolean reviewMode;
    /**
     * Screen distance from the sticker's y to the finger, set on a hit; handleScroll subtracts it
     * to test the delete zone.
     */
    private float touchOffsetY;
    private int width, height;
    /**
     * View-sized bitmap holding the sticker drawings; created once by initBuffers, then cleared
     * and repainted by redraw.
     */
    private Bitmap drawBuffer;
    private Canvas bufferCanvas;
    private Sticker selectedSticker;
    /**
     * CLEAR transfer mode: painting with it resets every buffer pixel to transparent.
     */
    private Paint clearPaint;
    private boolean touchEnabled;
    private ArrayList<Sticker> stickers;
    private SingleTapListener singleTapListener;
    private DoubleTapListener doubleTapListener;
    private StickerLayoutListener stickerLayoutListener;
    private ZoomAnimationListener zoomAnimationListener;

    protected ScaleGestureDetector scaleDetector;
    protected GestureDetector gestureDetector;
    /**
     * Zoom added per double-tap step, a third of the max scale, set when an image is installed.
     */
    protected float stepScale;
    /**
     * 1 while double taps zoom in; -1 after max is reached, so the next double tap returns to
     * scale 1.
     */
    protected int zoomState;
    protected boolean doubleTapEnabled;
    protected boolean scaleEnabled;
    protected boolean scrollEnabled;

    public ImageViewTouch(Context context) {
        this(context, null);
    }

    public ImageViewTouch(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        stickers = new ArrayList<>();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(DensityUtils.spToPx(getContext(), 14));
        clearPaint = new Paint();
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        scaleDetector = new ScaleGestureDetector(getContext(), getScaleListener());
        gestureDetector = new GestureDetector(getContext(), getGestureListener());
        // Start in image mode with double taps zooming in.
        touchMode = 1;
        zoomState = 1;
        touchEnabled = true;
        doubleTapEnabled = true;
        scaleEnabled = true;
        scrollEnabled = true;
    }

    public class StickerGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            return handleDown(e);
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            Log.i("ImageViewTouchBase", "onDoubleTap. double tap enabled? " + doubleTapEnabled);
            // Steps the zoom with nextScale, clamps it to the min/max range and animates over 200
            // ms around the tap point.
            if (doubleTapEnabled) {
                userScaled = true;
                float targetScale = getScale();
                targetScale = ImageViewTouch.this.nextScale(targetScale, getMaxScale());
                targetScale = Math.min(getMaxScale(), Math.max(targetScale, getMinScale()));
                animateZoomTo(targetScale, e.getX(), e.getY(), 200f);
                redraw();
            }
            if (doubleTapListener != null) {
                doubleTapListener.onDoubleTap();
            }
            return super.onDoubleTap(e);
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            if (!scrollEnabled) {
                return false;
            }
            // As in onScroll, GestureDetector can deliver a null first event.
            if (e1 == null || e1.getPointerCount() > 1 || e2.getPointerCount() > 1) {
                return false;
            }
            if (scaleDetector.isInProgress()) {
                return false;
            }
            // No flinging at exactly scale 1.
            if (getScale() == 1f) {
                return false;
            }
            return handleFling(e1, e2, velocityX, velocityY);
        }

        @Override
        public void onLongPress(MotionEvent e) {
            if (isLongClickable()) {
                // A long press counts only outside a pinch.
                if (!scaleDetector.isInProgress()) {
                    setPressed(true);
                    performLongClick();
                }
            }
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (!scrollEnabled) {
                return false;
            }
            if (e1 == null || e2 == null) {
                return false;
            }
            if (e1.getPointerCount() > 1 || e2.getPointerCount() > 1) {
                return false;
            }
            if (scaleDetector.isInProgress()) {
                return false;
            }
            return handleScroll(e1, e2, distanceX, distanceY);
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {

            if (singleTapListener != null) singleTapListener.onSingleTap(e.getX(), e.getY());

            return handleSingleTap(e);
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return handleSingleTapUp(e);
        }
    }

    public class StickerScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

        protected boolean scaling = false;

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // The first call with scaling enabled only sets the flag, so zooming starts on the
            // next event, and events with no span change are skipped. The lower bound sits 0.1
            // below the minimum scale; handleUp and onZoomAnimationCompleted zoom back from that
            // overshoot.
            float span = detector.getCurrentSpan() - detector.getPreviousSpan();
            float targetScale = getScale() * detector.getScaleFactor();
            if (scaleEnabled) {
                if (scaling && span != 0) {
                    userScaled = true;
                    targetScale = Math.min(getMaxScale(), Math.max(targetScale, getMinScale() - 0.1f));
                    zoomAround(targetScale, detector.getFocusX(), detector.getFocusY());
                    zoomState = 1;
                    invalidate();
                } else if (!scaling) {
                    scaling = true;
                }
            }
            return true;
        }
    }

    /**
     * With max 3, stepScale is 1: from 1 it returns 2 because 1 + 2 <= 3; from 2 the test 2 + 2 <=
     * 3 fails, so it sets zoomState to -1 and returns 3; the next call returns 1 and sets
     * zoomState back to 1. Since the test needs room for two steps, the last step goes straight to
     * max.
     */
    protected float nextScale(float scale, float max) {

        if (zoomState == 1) {

            float newScale = scale + stepScale;

            if (scale + stepScale * 2 <= max) {
                return newScale;
            } else {
                zoomState = -1;
                return max;
            }
        } else {
            zoomState = 1;
            return 1f;
        }
    }

    /**
     * Takes image coordinates, truncated to ints, and returns the first sticker in list order
     * whose rect contains them; a hit also stores touchOffsetY in screen pixels. With no hit it
     * returns null and leaves touchOffsetY as it was.
     */
    private Sticker findStickerAt(float xc, float yc) {
        for (Sticker sticker : stickers) {
            Rect rect = Sticker.getRect(sticker);
            if (rect.contains((int) xc, (int) yc)) {
                touchOffsetY = (yc - sticker.getY()) * getScale();
                return sticker;
            }
        }
        return null;
    }

    public void initBuffers() {
        width = getWidth();
        height = getHeight();
        // Runs only while the view has a size and no buffer exists, so later calls keep the first
        // buffer even if the size changes.
        if (width > 0 && height > 0 && drawBuffer == null) {
            drawBuffer = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            correctBitmap = BitmapUtils.loadBitmap(getContext(), R.drawable.ic_check_correct);
            wrongBitmap = BitmapUtils.loadBitmap(getContext(), R.drawable.ic_check_wrong);
            tipsBitmap = BitmapUtils.loadBitmap(getContext(), R.drawable.ic_check_tips);
            voiceBitmap = BitmapUtils.loadBitmap(getContext(), R.drawable.ic_check_voice3);
            bufferCanvas = new Canvas(drawBuffer);
        }
    }

    @Override
    protected void onZoomAnimationCompleted(float scale) {
        Log.d("ImageViewTouchBase", "onZoomAnimationCompleted. scale: " + scale + ", minZoom: " + getMinScale());
        if (scale < getMinScale()) {
            zoomTo(getMinScale(), 50f);
        }
        if (zoomAnimationListener != null) {
            zoomAnimationListener.onZoomCompleted(scale);
        }
    }

    @Override
    protected void setImageDrawableInternal(final Drawable drawable, final Matrix initial_matrix, float min_zoom, float max_zoom) {
        super.setImageDrawableInternal(drawable, initial_matrix, min_zoom, max_zoom);
        // With max scale 3 each double-tap step is 1.
        stepScale = getMaxScale() / 3f;
    }


    /**
     * Draws one sticker into bufferCanvas in image coordinates and needs initBuffers to have
     * created the canvas and icons. Icon types are stretched into Sticker.getRect; TEXT and AREA
     * draw their text in black with its baseline starting at the sticker's x, y.
     */
    public void drawSticker(Sticker sticker) {

        switch (sticker.getType()) {
            case CORRECT:
                bufferCanvas.drawBitmap(correctBitmap,
                        new Rect(0, 0, correctBitmap.getWidth(), correctBitmap.getHeight()),
                        Sticker.getRect(sticker),
                        paint);
                break;
            case WRONG:
                bufferCanvas.drawBitmap(wrongBitmap,
                        new Rect(0, 0, wrongBitmap.getWidth(), wrongBitmap.getHeight()),
                        Sticker.getRect(sticker),
                        paint);
                break;
            case TIPS:
                bufferCanvas.drawBitmap(tipsBitmap,
                        new Rect(0, 0, tipsBitmap.getWidth(), tipsBitmap.getHeight()),
                        Sticker.getRect(sticker),
                        paint);
                break;
            case VOICE:
                bufferCanvas.drawBitmap(voiceBitmap,
                        new Rect(0, 0, voiceBitmap.getWidth(), voiceBitmap.getHeight()),
                        Sticker.getRect(sticker),
                        paint);
                break;
            case TEXT:
            case AREA:
                paint.setColor(Color.BLACK);
                bufferCanvas.drawText(sticker.getText(),
                        sticker.getX(),
                        sticker.getY(),
                        paint);
                break;
            default:
                break;
        }
    }

    public boolean handleDown(MotionEvent event) {
        // Maps screen to image coordinates: a touch at x 300 with translate 100 and scale 2 maps
        // to 100. In review mode the lookup is skipped and selectedSticker keeps its earlier
        // value.
        if (!reviewMode)
            selectedSticker = findStickerAt((event.getX() - getTranslateX()) / getScale(), (event.getY() - getTranslateY()) / getScale());
        touchMode = selectedSticker == null ? 1 : 2;
        if (stickerLayoutListener != null) {
            stickerLayoutListener.onTouchDown();
        }
        return true;
    }

    public boolean handleScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // In image mode the view pans only when the scale is not exactly 1.
        if (touchMode == 1) {
            if (getScale() == 1f) {
                return false;
            }
            userScaled = true;
            panBy(-distanceX, -distanceY);
            invalidate();
        } else if (!reviewMode && selectedSticker != null) {

            // Screen deltas are divided by the scale to move in image units: a 20 px drag at scale
            // 2 moves the sticker 10.
            selectedSticker.move(-distanceX / getScale(), -distanceY / getScale());

            if (stickerLayoutListener != null) {
                // The value approximates the screen y of the sticker's y; once it goes above the
                // view's top the sticker is in the delete zone. touchMode changes to 6 or 3 only
                // when a listener is set.
                if (e2.getY() - touchOffsetY < 0) {
                    stickerLayoutListener.onStickerInDeleteZone(stickers.indexOf(selectedSticker));
                    touchMode = 6;
                } else {
                    stickerLayoutListener.onStickerOutOfDeleteZone();
                    touchMode = 3;
                }
            }
            redraw();
        }
        return true;
    }

    public void redraw() {
        if (bufferCanvas != null) {
            // Wipes the buffer, then repaints every sticker in list order; without a buffer only
            // invalidate runs.
            bufferCanvas.drawPaint(clearPaint);
            for (Sticker sticker : stickers) {
                drawSticker(sticker);
            }
        }
        invalidate();
    }

    public boolean handleSingleTapUp(MotionEvent event) {
        return true;
    }

    public boolean handleFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        boolean result = false;

        float distanceX = e2.getX() - e1.getX();
        float distanceY = e2.getY() - e1.getY();
        // Only flings faster than 800 px/s on either axis pan; the move is half the distance
        // between the two events, animated over 300 ms.
        if (Math.abs(velocityX) > 800f || Math.abs(velocityY) > 800f) {
            userScaled = true;
            animatePanBy(distanceX / 2, distanceY / 2, 300.0);
            redraw();
            result = true;
        }
        return result;
    }

    public boolean handleSingleTap(MotionEvent event) {
        // Image-mode taps go to the layout listener in image coordinates and in raw screen
        // coordinates.
        if (touchMode == 1) {
            if (reviewMode) return true;
            float xc = (event.getX() - getTranslateX()) / getScale();
            float yc = (event.getY() - getTranslateY()) / getScale();
            if (stickerLayoutListener != null) {
                stickerLayoutListener.onTapAt(xc, yc, event.getX(), event.getY());
            }
        } else {
            // A tap while a voice sticker is selected shows a toast.
            if (selectedSticker != null && selectedSticker.getType() == StickerType.VOICE) {
                ToastUtils.show("Voice");
            }
        }
        return true;
    }

    public boolean handleUp(MotionEvent event) {
        // Zooms back when a pinch left the scale below the minimum.
        if (getScale() < getMinScale()) {
            zoomTo(getMinScale(), 50f);
        }
        // A sticker released in the delete zone is removed and the buffer repainted.
        if (touchMode == 6) {
            stickers.remove(selectedSticker);
            redraw();
        }
        if (stickerLayoutListener != null) {
            stickerLayoutListener.onTouchUp();
        }
        return true;
    }

    public boolean getDoubleTapEnabled() {
        return doubleTapEnabled;
    }

    protected GestureDetector.OnGestureListener getGestureListener() {
        return new StickerGestureListener();
    }

    public boolean getReviewMode() {
        return reviewMode;
    }

    protected ScaleGestureDetector.OnScaleGestureListener getScaleListener() {
        return new StickerScaleListener();
    }

    public List<Sticker> getStickers() {
        return stickers;
    }

    public boolean getTouchEnabled() {
        return touchEnabled;
    }

    public int getViewHeight() {
        return height;
    }

    public int getViewWidth() {
        return width;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The buffer is drawn through getDisplayMatrix rather than at raw screen pixels.
        if (drawBuffer != null) canvas.drawBitmap(drawBuffer, getDisplayMatrix(), paint);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) {
            width = getWidth();
            height = getHeight();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only records the size while no buffer exists and stickers are present; it does not
        // create the buffer.
        if (bufferCanvas == null && !stickers.isEmpty()) {
            width = getWidth();
            height = getHeight();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean retval = true;
        if (!touchEnabled) return false;
        // The scale detector sees every event; the gesture detector is skipped during a pinch so a
        // two-finger move is not also read as a scroll.
        scaleDetector.onTouchEvent(event);
        if (!scaleDetector.isInProgress()) {
            gestureDetector.onTouchEvent(event);
        }
        // handleUp runs on each finger lift, after both detectors have seen the event.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_UP:
                retval = handleUp(event);
                break;
        }
        return retval;
    }

    public void setDoubleTapEnabled(boolean value) {
        doubleTapEnabled = value;
    }

    public void setDoubleTapListener(DoubleTapListener listener) {
        doubleTapListener = listener;
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        super.setImageBitmap(bitmap);
        // A null bitmap skips buffer setup.
        if (bitmap != null) {
            initBuffers();
        }
    }

    public void setPhotoBitmap(Bitmap photo) {
        // Stickers are cleared and the buffer wiped before the new image goes in; setImageBitmap
        // then creates buffers if none exist yet.
        stickers.clear();
        redraw();
        setImageBitmap(photo);
    }

    public void setReviewMode(boolean value) {
        reviewMode = value;
    }

    public void setScaleEnabled(boolean value) {
        scaleEnabled = value;
    }

    public void setScrollEnabled(boolean b) {
        scrollEnabled = b;
    }

    public void setStickerLayoutListener(StickerLayoutListener listener) {
        stickerLayoutListener = listener;
    }

    public void setSingleTapListener(SingleTapListener listener) {
        singleTapListener = listener;
    }

    public void setTouchEnabled(boolean value) {
        touchEnabled = value;
    }

    public void setZoomAnimationListener(ZoomAnimationListener listener) {
        this.zoomAnimationListener = listener;
    }
}
