/*
 * Opens the enlarged photo screen on a solid green 300×200 PNG, giving the rectangle the photo had
 * on screen, and polls until Glide has shown it. It then checks that the shown bitmap keeps the
 * photo's proportions and colour. Finally it drags the photo: a short drag leaves the screen open,
 * and a long drag down closes it.
 */
package com.garreria.kerkrstudent.kerkrstudent.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.solvimex.kerkrstudent.Screens;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DragPhotoActivityTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void showsThePhotoAndClosesWhenDraggedAway() throws Exception {
        // The temporary folder rule deletes the PNG after the test.
        File photo = folder.newFile("photo.png");
        Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(0x4C, 0xAF, 0x50));
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        // The homework photo's "放大" action sends the photo and where it sat on screen.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DragPhotoActivity.class);
        intent.putExtra("photoUrl", photo.getAbsolutePath());
        intent.putExtra("left", 0);
        intent.putExtra("top", 300);
        intent.putExtra("height", 600);
        intent.putExtra("width", 1080);
        DragPhotoActivity activity = Robolectric.buildActivity(DragPhotoActivity.class, intent).setup().get();

        Drawable drawable = null;
        // Glide decodes off the main thread, so the loop alternates idling the looper with short
        // sleeps: up to 100 tries of 50 ms, about five seconds.
        for (int i = 0; i < 100 && drawable == null; i++) {
            ShadowLooper.idleMainLooper();
            drawable = activity.pv_photo.getDrawable();
            if (drawable == null) {
                Thread.sleep(50);
            }
        }
        assertNotNull(drawable);
        // Glide scales the photo to the view; its pixels are the photo's.
        Bitmap shown = ((BitmapDrawable) drawable).getBitmap();
        // The source is 300×200, so a proportional scale keeps width : height = 3 : 2, written as
        // 3·height = 2·width to avoid fractions.
        assertEquals(3 * shown.getHeight(), 2 * shown.getWidth());
        assertEquals(Color.rgb(0x4C, 0xAF, 0x50), shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
        Screens.save(activity, "drag_photo");

        View photoView = activity.pv_photo;
        // A 50-pixel drag down is not far enough to close the screen.
        drag(photoView, 540, 960, 540, 1010);
        assertFalse(activity.isFinishing());

        // A drag of about 540 pixels down, with a small sideways shift, closes the screen.
        drag(photoView, 540, 960, 560, 1500);
        assertTrue(activity.isFinishing());
    }

    /**
     * All four events share one down time, so they form a single gesture: a down, a move to the
     * midpoint, a move to the end and an up.
     */
    private static void drag(View view, float fromX, float fromY, float toX, float toY) {
        long down = SystemClock.uptimeMillis();
        send(view, down, MotionEvent.ACTION_DOWN, fromX, fromY);
        send(view, down, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, (fromY + toY) / 2);
        send(view, down, MotionEvent.ACTION_MOVE, toX, toY);
        send(view, down, MotionEvent.ACTION_UP, toX, toY);
    }

    private static void send(View view, long downTime, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
