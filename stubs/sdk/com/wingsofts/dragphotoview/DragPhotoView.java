package com.wingsofts.dragphotoview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Stand-in for DragPhotoView, a photo view that can be dragged away: the photo follows the finger and shrinks as it leaves; let go far enough from where it started and the exit listener is told, else it springs back.
 */
public class DragPhotoView extends ImageView {

    public interface OnExitListener {
        /** Told the drag (x, y) and the scale the photo had when it was let go. */
        void onExit(DragPhotoView view, float translateX, float translateY, float scaleX, float scaleY);
    }

    /** Distance, in dp, that a drag must cover for the photo to leave. */
    private static final float EXIT_DISTANCE_DP = 120;
    private static final float MIN_SCALE = 0.5f;

    private final float exitDistance;
    private OnExitListener onExitListener;
    private float downX;
    private float downY;
    private float translateX;
    private float translateY;
    private float scale = 1f;
    private boolean dragging;

    public DragPhotoView(Context context) {
        this(context, null);
    }

    public DragPhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        exitDistance = EXIT_DISTANCE_DP * context.getResources().getDisplayMetrics().density;
    }

    public void setOnExitListener(OnExitListener listener) {
        onExitListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                dragging = true;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    moveTo(event.getX() - downX, event.getY() - downY);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    dragging = false;
                    moveTo(event.getX() - downX, event.getY() - downY);
                    if (Math.hypot(translateX, translateY) >= exitDistance && onExitListener != null) {
                        onExitListener.onExit(this, translateX, translateY, scale, scale);
                    } else {
                        moveTo(0, 0);
                    }
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                moveTo(0, 0);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /** The photo shrinks towards half size and the black behind it fades as the drag reaches the exit distance. */
    private void moveTo(float x, float y) {
        translateX = x;
        translateY = y;
        float progress = Math.min(1f, (float) Math.hypot(x, y) / exitDistance);
        scale = 1f - (1f - MIN_SCALE) * progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float progress = (1f - scale) / (1f - MIN_SCALE);
        canvas.drawColor(Color.argb(Math.round(255 * (1f - progress)), 0, 0, 0));
        canvas.save();
        canvas.translate(translateX, translateY);
        canvas.scale(scale, scale, getWidth() / 2f, getHeight() / 2f);
        super.onDraw(canvas);
        canvas.restore();
    }
}
