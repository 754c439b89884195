/*
 * Builds the TestActivity from this package and the one from the com.solvimex package, each
 * through a full Robolectric start-up. It checks that both show a visible OK button, then saves a
 * picture of the first screen.
 */
package com.garreria.kerkrstudent.kerkrstudent.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.Button;

import com.solvimex.kerkrstudent.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import com.solvimex.kerkrstudent.Screens;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TestActivityTest {

    @Test
    public void opensWithItsButton() throws Exception {
        // setup() runs create, start and resume, so the layout is inflated and btn_ok is bound
        // before the test reads it.
        TestActivity g = Robolectric.buildActivity(TestActivity.class).setup().get();
        Button button = g.btn_ok;
        assertNotNull(button);
        assertEquals(View.VISIBLE, button.getVisibility());

        com.solvimex.kerkrstudent.ui.activity.TestActivity s =
                Robolectric.buildActivity(com.solvimex.kerkrstudent.ui.activity.TestActivity.class).setup().get();
        assertEquals(View.VISIBLE, s.findViewById(R.id.btn_ok).getVisibility());
        Screens.save(g, "test");
    }
}
