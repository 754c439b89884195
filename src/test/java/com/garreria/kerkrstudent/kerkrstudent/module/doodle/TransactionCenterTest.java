/*
 * Feeds text to TransactionCenter.onReceive as if it came from the other side of a drawing
 * session. It checks that the layout part reaches the given handler while the drawing part reaches
 * the observer registered for that session.
 */
package com.garreria.kerkrstudent.kerkrstudent.module.doodle;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.garreria.kerkrstudent.kerkrstudent.module.doodle.TransactionCenter.Transaction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TransactionCenterTest {

    /** The other side's layout goes to the screen's handler; text that is no transaction is passed over. */
    @Test
    public void layoutGoesToTheHandlerAndOtherTextIsPassedOver() {
        List<Message> messages = new ArrayList<>();
        // Messages are copied with Message.obtain because Android recycles a message once it has
        // been handled.
        Handler handler = new Handler(Looper.getMainLooper(), message -> messages.add(Message.obtain(message)));
        List<List<Transaction>> drawn = new ArrayList<>();
        TransactionCenter.getInstance().registerObserver("rts-t", drawn::add);

        TransactionCenter.getInstance().onReceive("rts-t", "[parse bytes error]", handler);
        // One text carries two parts separated by semicolons. The part starting 4 yields the
        // layout message, and the part starting 1 yields one START step for the observer.
        TransactionCenter.getInstance().onReceive("rts-t", "4:1.5,0.2,0.25,iPad;1:0.1,0.2;", handler);
        // The handler runs only once the main looper is idled.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, messages.size());
        Message layout = messages.get(0);
        assertEquals(191400, layout.what);
        assertEquals("1.5", layout.getData().getString("height"));
        assertEquals("0.2", layout.getData().getString("xxx"));
        assertEquals("0.25", layout.getData().getString("yyy"));
        assertEquals("iPad", layout.getData().getString("what"));
        assertEquals(1, drawn.size());
        assertEquals(Transaction.START, drawn.get(0).get(0).step);

        TransactionCenter.getInstance().unregisterObserver("rts-t");
        // After unregistering, the same kind of text no longer reaches the observer.
        TransactionCenter.getInstance().onReceive("rts-t", "1:0.1,0.2;", handler);
        assertEquals(1, drawn.size());
    }
}
