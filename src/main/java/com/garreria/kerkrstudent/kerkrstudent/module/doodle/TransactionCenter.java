/*
 * Turns whiteboard steps into text and back, and routes them between boards and the session's data
 * channel. A board registers under its session id. sendToRemote packs one step as UTF-8 text and
 * sends it through RTSManager. onReceive unpacks received text, hands the steps to the session's
 * board and posts layout records to the given handler. The observer map is the only shared state,
 * and it is read and changed under the instance's lock.
 */
package com.garreria.kerkrstudent.kerkrstudent.module.doodle;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.netease.nimlib.sdk.rts.RTSManager;
import com.netease.nimlib.sdk.rts.model.RTSTunData;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Carries the whiteboard over a session's data channel. Each transaction travels as the text
 * "step:x,y;", x and y as fractions of the sender's board width and height. The other side's
 * layout travels as "4:height,xxx,yyy,what;" (the part of the photo it shows, as fractions, and
 * its kind of device) and comes back to the screen as a {@link #LAYOUT_MESSAGE} message.
 */
public class TransactionCenter {

    /** What the screen's handler is sent for the other side's layout. */
    public static final int LAYOUT_MESSAGE = 191400;

    private static final TransactionCenter INSTANCE = new TransactionCenter();

    /**
     * One board per session id; registering again under an id replaces the earlier board.
     */
    private final Map<String, TransactionObserver> observers = new HashMap<>();

    public static TransactionCenter getInstance() {
        return INSTANCE;
    }

    /** The board drawing a session's transactions. */
    public synchronized void registerObserver(String sessionId, TransactionObserver observer) {
        observers.put(sessionId, observer);
    }

    public synchronized void unregisterObserver(String sessionId) {
        observers.remove(sessionId);
    }

    /** Sends one transaction to the other side of the session. */
    public void sendToRemote(String sessionId, String toAccount, Transaction transaction) {
        byte[] bytes = transaction.pack().getBytes(Charset.forName("UTF-8"));
        // Each step goes out as its own packet, whose length is the byte count of the packed text,
        // for example 11 for "1:0.25,0.5;".
        RTSManager.getInstance().sendData(new RTSTunData(sessionId, toAccount, bytes, bytes.length));
    }

    /**
     * What the other side sent: its transactions go to the session's board, its layout to
     * handler.
     */
    public void onReceive(String sessionId, String data, Handler handler) {
        List<Transaction> transactions = unpack(data, handler);
        TransactionObserver observer;
        synchronized (this) {
            // Only the lookup is locked; the board is called outside the lock.
            observer = observers.get(sessionId);
        }
        // An empty list, for example from text holding only layout records, does not reach the
        // board.
        if (observer != null && !transactions.isEmpty()) observer.onTransaction(transactions);
    }

    /**
     * The transactions in data, in order; layout records are sent to handler (when there is one).
     * Text that is no transaction is passed over.
     */
    public static List<Transaction> unpack(String data, Handler handler) {
        List<Transaction> transactions = new ArrayList<>();
        // split drops the empty piece after the final ";", so "1:0.1,0.2;3:0.3,0.4;" gives two
        // records.
        for (String record : data.split(";")) {
            // Colon and commas both split, so "2:0.5,0.25" becomes ["2", "0.5", "0.25"].
            String[] values = record.split("[:,]");
            try {
                int step = Integer.parseInt(values[0]);
                if (step == Transaction.LAYOUT) {
                    // Without a handler the layout record is skipped, but the rest of the data is
                    // still read.
                    if (handler == null) continue;
                    Message message = handler.obtainMessage(LAYOUT_MESSAGE);
                    Bundle bundle = message.getData();
                    // The four values are passed on as unparsed text, under the names they arrive
                    // in.
                    bundle.putString("height", values[1]);
                    bundle.putString("xxx", values[2]);
                    bundle.putString("yyy", values[3]);
                    bundle.putString("what", values[4]);
                    handler.sendMessage(message);
                } else {
                    // Any step number other than 4 is kept as a transaction, including numbers
                    // outside 1 to 3.
                    transactions.add(new Transaction(step, Float.parseFloat(values[1]), Float.parseFloat(values[2])));
                }
            } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
                // not a transaction
            }
        }
        return transactions;
    }

    /** One step of a line: where it starts, moves on or ends. */
    public static class Transaction {
        /**
         * LAYOUT only labels received layout records; unpack never turns one into a Transaction.
         */
        public static final int START = 1, MOVE = 2, END = 3, LAYOUT = 4;

        public final int step;
        public final float x;
        public final float y;

        public Transaction(int step, float x, float y) {
            this.step = step;
            this.x = x;
            this.y = y;
        }

        public String pack() {
            // Floats are written with Java's toString, so step 2 at (0.5, 0.25) packs to
            // "2:0.5,0.25;", which unpack parses back.
            return step + ":" + x + "," + y + ";";
        }
    }

    public interface TransactionObserver {
        void onTransaction(List<Transaction> transactions);
    }
}
