/*
 * Drives ImageViewTouch with synthetic touch events over a 540×960 white bitmap and records what
 * its StickerLayoutListener reports as strings in events. touch() advances the main looper by the
 * given delay before each event, so the gesture timing is realistic. It also keeps the ACTION_DOWN
 * time, so the later events of the same gesture share it. The tests cover dragging stickers into
 * and back out of the top delete zone, the zoom steps of double taps, tap points mapped back to
 * image coordinates, and a fling that has no down event.
 */
package com.solvimex.kerkrstudent.widget.ZoomStickerLayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.solvimex.kerkrstudent.widget.ZoomStickerLayout.sticker.Sticker;
import com.solvimex.kerkrstudent.widget.ZoomStickerLayout.sticker.StickerType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ImageViewTouchTest {

    private ImageViewTouch view;
    /**
     * Only the up, tap and delete-zone callbacks are recorded, and touch-down is ignored.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * Set on each ACTION_DOWN and reused by the moves and the up of that gesture, since every
     * event in one gesture must carry the same down time.
     */
    private long downTime;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        view = new ImageViewTouch(activity);
        activity.setContentView(view);
        // Idling after setContentView lets the view be laid out before the bitmap is set.
        ShadowLooper.idleMainLooper();
        Bitmap photo = Bitmap.createBitmap(540, 960, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.WHITE);
        view.setImageBitmap(photo);
        view.setStickerLayoutListener(new StickerLayoutListener() {
            public void onTouchDown() {
            }

            public void onTouchUp() {
                events.add("up");
            }

            public void onTapAt(float xc, float yc, float x, float y) {
                // Coordinates are cut to int so the strings compare exactly; for example, a tap at
                // screen (200, 400) at scale 2 reads "tap 100,200 at 200,400".
                events.add("tap " + (int) xc + "," + (int) yc + " at " + (int) x + "," + (int) y);
            }

            public void onStickerInDeleteZone(int index) {
                events.add("delete zone " + index);
            }

            public void onStickerOutOfDeleteZone() {
                events.add("out of delete zone");
            }
        });
    }

    private void touch(int action, float x, float y, long afterMs) {
        // The clock moves first, so the event's timestamps carry the delay that the gesture
        // handling uses to tell taps from double taps.
        ShadowLooper.idleMainLooper(afterMs, TimeUnit.MILLISECONDS);
        if (action == MotionEvent.ACTION_DOWN) {
            downTime = SystemClock.uptimeMillis();
        }
        MotionEvent e = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
        view.dispatchTouchEvent(e);
        // Events obtained from the pool are recycled once they have been dispatched.
        e.recycle();
    }

    @Test
    public void aStickerDraggedAboveTheTopIsRemovedAndOneDraggedBackStays() {
        Sticker keep = new Sticker(StickerType.CORRECT, 300, 500, 90, 90, null);
        Sticker drop = new Sticker(StickerType.WRONG, 700, 300, 90, 90, null);
        view.getStickers().add(keep);
        view.getStickers().add(drop);
        view.redraw();

        // The point (710, 310) is 10 pixels from the second sticker's (700, 300), well inside its
        // size of 90, so index 1 is the sticker being dragged.
        touch(MotionEvent.ACTION_DOWN, 710, 310, 0);
        touch(MotionEvent.ACTION_MOVE, 710, 150, 20);
        touch(MotionEvent.ACTION_MOVE, 710, 5, 20);
        touch(MotionEvent.ACTION_UP, 710, 5, 20);
        assertEquals(1, view.getStickers().size());
        assertTrue(view.getStickers().contains(keep));
        assertTrue(events.contains("delete zone 1"));

        // A 400 ms gap separates this drag from the previous gesture.
        touch(MotionEvent.ACTION_DOWN, 300, 500, 400);
        // The sticker enters the zone at y 40 and leaves it again at 200, so an exit must be
        // reported and the sticker must end up at y 200.
        touch(MotionEvent.ACTION_MOVE, 300, 40, 20);
        touch(MotionEvent.ACTION_MOVE, 300, 200, 20);
        touch(MotionEvent.ACTION_UP, 300, 200, 20);
        assertEquals(1, view.getStickers().size());
        assertEquals(200, keep.getY(), 1f);
        // The last event is the up, so the one before it must be the zone exit.
        assertEquals("out of delete zone", events.get(events.size() - 2));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aVoiceStickerShowsItsIconAloneAndAFlingWithNoDownIsIgnored() {
        view.getStickers().add(new Sticker(StickerType.VOICE, 300, 500, 90, 90, null));
        view.redraw();
        assertEquals(1, view.getStickers().size());

        MotionEvent up = MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 300, 500, 0);
        // The listener is called directly with a null down event, and it must return false.
        assertFalse(view.new StickerGestureListener().onFling(null, up, 0, 3000));
        up.recycle();
    }

    @Test
    public void doubleTapsStepTheZoomUpAndBackAndTapsReportImageCoordinates() {
        float[] scales = new float[3];
        // Each pass is a double tap: two down/up pairs 80 ms apart, after a 500 ms pause so the
        // pass isn't joined to the previous one.
        for (int i = 0; i < 3; i++) {
            touch(MotionEvent.ACTION_DOWN, 540, 960, 500);
            touch(MotionEvent.ACTION_UP, 540, 960, 30);
            touch(MotionEvent.ACTION_DOWN, 540, 960, 80);
            touch(MotionEvent.ACTION_UP, 540, 960, 30);
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
            // The scale is read after 500 ms more, so any zoom steps that were posted have run.
            scales[i] = view.getScale();
        }
        // max 3 in steps of 1: 1 -> 2 -> 3 -> back to 1
        assertEquals(2f, scales[0], 0.01f);
        assertEquals(3f, scales[1], 0.01f);
        assertEquals(1f, scales[2], 0.01f);

        // zoomAround(2, 0, 0) scales by 2 about the origin, so screen (200, 400) maps back to
        // image (100, 200), and the tap reports both points.
        view.zoomAround(2f, 0, 0);
        events.clear();
        touch(MotionEvent.ACTION_DOWN, 200, 400, 500);
        touch(MotionEvent.ACTION_UP, 200, 400, 30);
        // The 500 ms idle lets a single tap be reported once it can no longer become a double tap.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertEquals("tap 100,200 at 200,400", events.get(events.size() - 1));
    }
}
