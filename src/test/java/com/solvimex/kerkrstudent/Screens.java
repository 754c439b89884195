/*
 * Forces a full measure, layout and draw of the window's root view into a fixed-size bitmap, then
 * writes it as a lossless PNG. It returns the written file.
 */
package com.solvimex.kerkrstudent;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.robolectric.shadows.ShadowLooper;

/**
 * Saves what a screen shows as target/screens/NAME.png. The test class needs
 * {@code @GraphicsMode(GraphicsMode.Mode.NATIVE)} for real pixels.
 */
public final class Screens {

    private Screens() {
    }

    public static File save(Activity activity, String name) throws IOException {
        // Idling first runs pending posts, so the capture shows changes made by the last click or
        // callback.
        ShadowLooper.idleMainLooper();
        View root = activity.getWindow().getDecorView();
        int w = 1080;
        int h = 1920;
        // EXACTLY specs force the root to 1080x1920 whatever size the window reported, so every
        // capture has the same size.
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, w, h);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the test's working directory. mkdirs is harmless when the
        // directory exists, and a capture saved under an existing name overwrites it.
        File dir = new File("target/screens");
        dir.mkdirs();
        File file = new File(dir, name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
