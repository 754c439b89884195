/*
 * Places a StickerLayout over a plain coloured FrameLayout that fills the activity, and checks how
 * addStickers turns StickerItems into child views. It checks which view class each item becomes,
 * where each is centred, which items are left out and which views pass taps to the listener. The
 * test's addStickers() sets the show flag before adding, because that flag decides whether correct
 * marks are added at all. It then runs the main looper so the children are measured and laid out
 * before their bounds are read. Every tap the listener receives is recorded in clicks as a
 * view/item pair.
 */
package com.solvimex.kerkrstudent.widget.StickerLayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.solvimex.kerkrstudent.Screens;
import com.solvimex.kerkrstudent.widget.StickerLayout.model.StickerItem;
import com.solvimex.kerkrstudent.widget.StickerLayout.view.ImageStickerView;
import com.solvimex.kerkrstudent.widget.StickerLayout.view.TextStickerView;
import com.solvimex.kerkrstudent.widget.StickerLayout.view.VoiceTagView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickerLayoutTest {

    private Activity activity;
    private StickerLayout layout;
    /**
     * Filled in tap order: element 0 is the tapped view and element 1 is the item it was built
     * from.
     */
    private final List<Object[]> clicks = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout photo = new FrameLayout(activity);
        photo.setBackgroundColor(Color.rgb(236, 239, 241));
        layout = new StickerLayout(activity);
        photo.addView(layout, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        activity.setContentView(photo);
    }

    private void addStickers(boolean show, StickerItem... items) {
        layout.setShow(show);
        layout.addStickers(Arrays.asList(items), (view, item) -> clicks.add(new Object[]{view, item}));
        // Idling runs layout, so getLeft and getRight hold real positions when the test reads
        // them.
        ShadowLooper.idleMainLooper();
    }

    /** Odd sizes put the centre half a pixel off, so one pixel either way is allowed. */
    private static void assertCentredOn(View child, int x, int y) {
        // For example, left 155 and right 246 give a centre of 200.5, which is within 1 of 200.
        assertEquals(x, (child.getLeft() + child.getRight()) / 2f, 1f);
        assertEquals(y, (child.getTop() + child.getBottom()) / 2f, 1f);
    }

    @Test
    public void marksAndTagsAreCentredOnTheirPoints() throws Exception {
        // The four-argument items take a point, a type and an optional tip text. The nine-argument
        // ones add 1080 and 1920 after the point, followed by the fields a text or voice tag uses.
        StickerItem correct = new StickerItem(200.7f, 300.2f, 1, null);
        StickerItem wrong = new StickerItem(700, 300, 0, null);
        StickerItem tip = new StickerItem(450, 650, 2, "Check the units");
        StickerItem text = new StickerItem(320, 1000, 1080, 1920, 0, "Good use of tense", 1, null, 0);
        StickerItem voice = new StickerItem(760, 1300, 1080, 1920, 1, "", 0, "voice-7", 5);
        addStickers(true, correct, wrong, tip, text, voice);

        // Each item becomes exactly one child, in the order given.
        assertEquals(5, layout.getChildCount());
        assertTrue(layout.getChildAt(0) instanceof ImageStickerView);
        assertTrue(layout.getChildAt(3) instanceof TextStickerView);
        assertTrue(layout.getChildAt(4) instanceof VoiceTagView);
        // The voice item's text is built from its last argument, 5.
        assertEquals("•)) 5\"", voice.getText());

        // The screenshot is taken after layout, so it shows the stickers where they were placed.
        Screens.save(activity, "sticker_layout");
        // x is truncated and y rounded up: (200.7, 300.2) centres the icon on (200, 301)
        assertTrue(layout.getChildAt(0).getWidth() > 0);
        assertCentredOn(layout.getChildAt(0), 200, 301);
        View tag = layout.getChildAt(3);
        // The text tag is wider than it is tall, so its text is laid out along a line rather than
        // stacked.
        assertTrue(tag.getWidth() > tag.getHeight());
        assertCentredOn(tag, 320, 1000);
    }

    @Test
    public void correctMarksAreLeftOutWhenNotShownAndTheRestStayInOrder() {
        StickerItem correct = new StickerItem(100, 100, 1, null);
        StickerItem wrong = new StickerItem(500, 800, 0, null);
        StickerItem tip = new StickerItem(300, 400, 2, "Carry the one");
        addStickers(false, correct, wrong, tip);

        // With show false, the correct mark at (100, 100) is skipped. The wrong mark and the tip
        // keep their order, so index 0 is the one centred on (500, 800).
        assertEquals(2, layout.getChildCount());
        assertCentredOn(layout.getChildAt(0), 500, 800);
        assertCentredOn(layout.getChildAt(1), 300, 400);

        // clearStickers removes every child the layout had added.
        layout.clearStickers();
        assertEquals(0, layout.getChildCount());
    }

    @Test
    public void tappingAStickerHandsItsItemToTheListenerButTextTagsTakeNoTaps() {
        StickerItem tip = new StickerItem(300, 400, 2, "Carry the one");
        StickerItem voice = new StickerItem(700, 900, 1080, 1920, 0, "", 1, "voice-1", 3);
        StickerItem text = new StickerItem(500, 1200, 1080, 1920, 1, "Nice", 1, null, 0);
        addStickers(true, tip, voice, text);

        // performClick returns true only when a click listener ran, so the false for the text tag
        // means it has no listener at all.
        assertTrue(layout.getChildAt(0).performClick());
        assertTrue(layout.getChildAt(1).performClick());
        assertFalse(layout.getChildAt(2).performClick());
        assertEquals(2, clicks.size());
        // The listener gets the very view that was tapped and the same item instance that was
        // passed in.
        assertSame(layout.getChildAt(0), clicks.get(0)[0]);
        assertSame(tip, clicks.get(0)[1]);
        assertSame(voice, clicks.get(1)[1]);
    }
}
