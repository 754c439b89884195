/*
 * Draws a whiteboard that the two sides of a session share through TransactionCenter. init
 * registers the view as the session's observer. Touch events build a local action and send START,
 * MOVE and END steps, with positions divided by the board's width and height. onTransaction turns
 * the other side's steps back into pixels on the UI thread and builds a playback action. Finished
 * actions of both sides go into one list that onDraw paints in order, with lines still being drawn
 * on top. end unregisters the board; until then TransactionCenter keeps it.
 */
package com.garreria.kerkrstudent.kerkrstudent.module.doodle;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.garreria.kerkrstudent.kerkrstudent.module.doodle.TransactionCenter.Transaction;
import com.solvimex.kerkrstudent.module.doodle.action.Action;

import java.util.ArrayList;
import java.util.List;

/**
 * The shared whiteboard. A finger draws a line of the paint type in the paint colour, sent step
 * by step to the other side of the session; the other side's lines are drawn in the playback
 * colour. Positions travel as fractions of the board's size.
 */
public class DoodleView extends View implements TransactionCenter.TransactionObserver {

    /** SEND: only this side draws; RECEIVE: only the other side's lines show; BOTH. */
    public enum Mode {
        SEND, RECEIVE, BOTH
    }

    /**
     * Finished lines of both sides, in the order they ended. The list is used only on the UI
     * thread, by touch events, onDraw and the posted playback.
     */
    private final List<Action> actions = new ArrayList<>();
    private String sessionId;
    private String toAccount;
    private Mode mode = Mode.BOTH;
    /**
     * -1 leaves the background undrawn.
     */
    private int bgColor = -1;
    private int paintSize = 5;
    private int paintColor = Color.BLACK;
    private int playbackColor = Color.RED;
    /**
     * 0 until setPaintType is called. The type must have been added to SupportActionType, or
     * newAction returns null and nothing is drawn.
     */
    private int paintType;
    /**
     * Screen position of the board's top-left corner, subtracted from raw touch positions.
     */
    private float offsetX, offsetY;
    /**
     * The line the finger is drawing now, and below it the line the other side is drawing now;
     * each is null between lines.
     */
    private Action localAction;
    private Action playbackAction;

    public DoodleView(Context context) {
        super(context);
    }

    public DoodleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Joins the board to a session with toAccount. bgColor is the board's colour, or -1 for none
     * (what lies under the board shows through).
     */
    public void init(String sessionId, String toAccount, Mode mode, int bgColor, Context context) {
        this.sessionId = sessionId;
        this.toAccount = toAccount;
        this.mode = mode;
        this.bgColor = bgColor;
        // From here on, the other side's transactions for sessionId reach onTransaction.
        TransactionCenter.getInstance().registerObserver(sessionId, this);
    }

    public void setPaintSize(int size) {
        paintSize = size;
    }

    public void setPaintColor(String color) {
        // Color.parseColor takes text such as "#FF0000" and throws IllegalArgumentException for
        // text it does not know.
        paintColor = Color.parseColor(color);
    }

    public void setPlaybackColor(String color) {
        playbackColor = Color.parseColor(color);
    }

    public void setPaintType(int type) {
        paintType = type;
    }

    /** Where the board lies on the screen: touches come in screen coordinates. */
    public void setPaintOffset(float x, float y) {
        offsetX = x;
        offsetY = y;
    }

    /** Wipes every line, this side's and the other side's. */
    public void clear() {
        actions.clear();
        localAction = null;
        playbackAction = null;
        invalidate();
    }

    /** Leaves the session: the other side's lines no longer reach this board. */
    public void end() {
        if (sessionId != null) TransactionCenter.getInstance().unregisterObserver(sessionId);
    }

    public void onResume() {
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A zero width or height would make the sent fractions infinite or NaN, so touches are
        // refused until the board is laid out.
        if (sessionId == null || mode == Mode.RECEIVE || getWidth() == 0 || getHeight() == 0) return false;
        // Raw screen coordinates minus the offset: with the board at (0, 200) and the finger at
        // (100, 500), the point is (100, 300).
        float x = event.getRawX() - offsetX;
        float y = event.getRawY() - offsetY;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The scroll views around the board leave the finger to it.
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                // A paintType never added gives null here. The START is still sent, but later
                // moves and the lift return false.
                localAction = SupportActionType.getInstance().newAction(paintType, x, y, paintColor, paintSize);
                send(Transaction.START, x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                if (localAction == null) return false;
                localAction.onMove(x, y);
                send(Transaction.MOVE, x, y);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (localAction == null) return false;
                // The lift point ends the line, and the line moves to the finished list before END
                // is sent.
                localAction.onMove(x, y);
                actions.add(localAction);
                localAction = null;
                send(Transaction.END, x, y);
                break;
            default:
                return false;
        }
        invalidate();
        return true;
    }

    private void send(int step, float x, float y) {
        TransactionCenter.getInstance().sendToRemote(sessionId, toAccount,
                new Transaction(step, x / getWidth(), y / getHeight()));
    }

    @Override
    public void onTransaction(final List<Transaction> transactions) {
        // Transactions may arrive off the UI thread; post runs the work on it, where the lists are
        // otherwise used.
        post(new Runnable() {
            @Override
            public void run() {
                if (mode == Mode.SEND) return;
                for (Transaction transaction : transactions) {
                    // Fractions are turned back into this board's pixels: 0.5 on a 1080-pixel
                    // board is 540.
                    float x = transaction.x * getWidth();
                    float y = transaction.y * getHeight();
                    if (transaction.step == Transaction.START) {
                        // The other side's line uses this board's paint type and size; only the
                        // colour differs.
                        playbackAction = SupportActionType.getInstance().newAction(paintType, x, y, playbackColor,
                                paintSize);
                    } else if (playbackAction != null) {
                        playbackAction.onMove(x, y);
                        if (transaction.step == Transaction.END) {
                            actions.add(playbackAction);
                            playbackAction = null;
                        }
                    }
                }
                invalidate();
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The background is drawn first, then the finished lines oldest first, then the two lines
        // in progress over them.
        if (bgColor != -1) canvas.drawColor(bgColor);
        for (Action action : actions) action.onDraw(canvas);
        if (localAction != null) localAction.onDraw(canvas);
        if (playbackAction != null) playbackAction.onDraw(canvas);
    }
}
