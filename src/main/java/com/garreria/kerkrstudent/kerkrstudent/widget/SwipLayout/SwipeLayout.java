/*
 * Uses ViewDragHelper to move the last child horizontally between 0 and minus the first child's
 * width, and tracks that position in offset. Drags reach the helper through the touch overrides,
 * and settling animations advance in computeScroll. When the helper goes idle, settled turns the
 * final offset into onOpen or onClose. The opened and opening flags make onStartOpen fire once per
 * opening, and make onClose fire only after an opening began.
 */
package com.garreria.kerkrstudent.kerkrstudent.widget.SwipLayout;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A list row whose top child (the surface) is dragged left to uncover the first child (the bottom,
 * such as a delete button, laid out at the right edge). Let go past half the bottom's width, or
 * flung left, it opens all the way; otherwise it closes again.
 */
public class SwipeLayout extends FrameLayout {

    private final ViewDragHelper dragHelper;
    private final List<SimpleSwipeListener> listeners = new ArrayList<>();
    /** How far the surface stands left of its place, 0 when closed. */
    private int offset;
    /**
     * True once the surface has settled fully open; cleared when it settles at 0.
     */
    private boolean opened;
    /**
     * Set when the surface first leaves 0 and onStartOpen has fired; cleared when it settles open
     * or closed.
     */
    private boolean opening;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        dragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                return child == surface();
            }

            @Override
            public int getViewHorizontalDragRange(View child) {
                return range();
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                // Left runs from -range() to 0. With a bottom 120 px wide, a drag to -200 stops at
                // -120, and a drag right of 0 stops at 0.
                return Math.max(-range(), Math.min(0, left));
            }

            @Override
            public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
                offset = -left;
                if (offset > 0 && !opened && !opening) {
                    opening = true;
                    for (SimpleSwipeListener listener : new ArrayList<>(listeners)) listener.onStartOpen(SwipeLayout.this);
                }
            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                // Any leftward fling opens and any rightward one closes; with no velocity the
                // halfway mark decides. For a 120 px bottom, offset 70 opens and 50 closes.
                boolean open = xvel < 0 || (xvel == 0 && offset > range() / 2);
                dragHelper.settleCapturedViewAt(open ? -range() : 0, releasedChild.getTop());
                invalidate();
            }

            @Override
            public void onViewDragStateChanged(int state) {
                if (state == ViewDragHelper.STATE_IDLE) settled();
            }
        });
    }

    public void addSwipeListener(SimpleSwipeListener listener) {
        listeners.add(listener);
    }

    public void open() {
        moveTo(range());
    }

    public void close() {
        moveTo(0);
    }

    private void moveTo(int target) {
        View surface = surface();
        if (surface == null) return;
        // When the view is not laid out yet, or smoothSlideViewTo has nothing to animate, the else
        // branch moves the surface at once, so the listeners still hear the result.
        if (isLaidOut() && dragHelper.smoothSlideViewTo(surface, -target, surface.getTop())) {
            ViewCompat.postInvalidateOnAnimation(this);
        } else {
            dragHelper.abort();
            // Shifts by the difference from the current left, so the surface ends at -target
            // wherever it started.
            surface.offsetLeftAndRight(-target - surface.getLeft());
            offset = target;
            settled();
        }
    }

    /** Tells the listeners where the surface came to rest. */
    private void settled() {
        // offset > 0 keeps a row with no bottom (range 0) from counting as open at rest.
        boolean nowOpen = offset > 0 && offset >= range();
        if (offset == 0 && (opened || opening)) {
            opened = opening = false;
            for (SimpleSwipeListener listener : new ArrayList<>(listeners)) listener.onClose(this);
        } else if (nowOpen && !opened) {
            if (!opening) {
                for (SimpleSwipeListener listener : new ArrayList<>(listeners)) listener.onStartOpen(this);
            }
            opened = true;
            opening = false;
            for (SimpleSwipeListener listener : new ArrayList<>(listeners)) listener.onOpen(this);
        }
    }

    private View surface() {
        // The surface is the last child, drawn on top; the bottom is child 0.
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }

    private int range() {
        return getChildCount() < 2 ? 0 : getChildAt(0).getWidth();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // A new layout puts the surface back in place; keep it where it was dragged to.
        View surface = surface();
        if (surface != null) surface.offsetLeftAndRight(-offset);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return dragHelper.shouldInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dragHelper.processTouchEvent(event);
        // Returning true keeps the rest of the gesture coming to this view, so the helper sees
        // every move.
        return true;
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) ViewCompat.postInvalidateOnAnimation(this);
    }
}
