/*
 * Builds SettingView from hsv* attributes and checks how they reach the inflated row's children:
 * the title text, the hint text and colour, and the new-item marker. It then checks the setters,
 * and a row given only a title.
 */
package com.garreria.kerkrstudent.kerkrstudent.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.solvimex.kerkrstudent.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingViewTest {

    @Test
    public void rowShowsItsAttributesAndHidesAnEmptyHint() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // hsvHintColor is parsed as an ARGB colour string, so "#ff0000ff" comes back from
        // getCurrentTextColor as 0xff0000ff.
        SettingView row = new SettingView(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.hsvTitle, "My cards")
                .addAttribute(R.attr.hsvHint, "2 new")
                .addAttribute(R.attr.hsvHintColor, "#ff0000ff")
                .addAttribute(R.attr.hsvNew, "true")
                .build());
        TextView title = row.findViewById(R.id.tv_title);
        TextView hint = row.findViewById(R.id.tv_extra_hint);
        View marker = row.findViewById(R.id.v_new);
        assertEquals("My cards", title.getText().toString());
        assertEquals(View.VISIBLE, hint.getVisibility());
        assertEquals("2 new", row.getExtraHint());
        assertEquals(0xff0000ff, hint.getCurrentTextColor());
        assertEquals(View.VISIBLE, marker.getVisibility());

        // an empty hint hides the hint and keeps the old text; the marker keeps its place
        row.setExtraHint("");
        assertEquals(View.GONE, hint.getVisibility());
        // getExtraHint still returns the earlier text, so an empty value only hides the view and
        // does not replace the stored hint.
        assertEquals("2 new", row.getExtraHint());
        row.setNewVisible(false);
        assertEquals(View.INVISIBLE, marker.getVisibility());

        SettingView plain = new SettingView(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.hsvTitle, "Settings").build());
        // Without hsvHint the hint starts GONE, and without hsvNew the marker starts INVISIBLE,
        // which are the same states the setters produce.
        assertEquals(View.GONE, plain.findViewById(R.id.tv_extra_hint).getVisibility());
        assertEquals(View.INVISIBLE, plain.findViewById(R.id.v_new).getVisibility());
    }
}
