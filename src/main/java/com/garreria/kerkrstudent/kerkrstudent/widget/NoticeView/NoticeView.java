/*
 * Shows one entry of notices at a time in a single-line, end-ellipsized TextView beside a logo.
 * The turn Runnable, posted on the view's own queue, advances position with wraparound every
 * INTERVAL ms and reposts itself while running is true. start and stop switch that flag and the
 * pending post together. show alone changes position and the text, and it reports each change to
 * the selected listener.
 */
package com.garreria.kerkrstudent.kerkrstudent.widget.NoticeView;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A one-line notice board: a logo and one notice at a time, turning to the next every few seconds
 * while started. The selected listener hears each notice shown (to set its logo), the click
 * listener a tap on the one shown.
 */
public class NoticeView extends LinearLayout {

    private static final long INTERVAL = 3000;

    private final ImageView logoView;
    private final TextView textView;
    private final List<String> notices = new ArrayList<>();
    /**
     * Index of the notice last passed to show.
     */
    private int position;
    private boolean initialized;
    private boolean running;
    private OnItemSelectedListener selectedListener;
    private OnItemClickListener clickListener;

    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            // Returning without reposting ends the chain when the board is stopped or the list is
            // empty.
            if (!running || notices.isEmpty()) return;
            // With three notices at position 2, (2 + 1) % 3 gives 0, so the board wraps back to
            // the first.
            show((position + 1) % notices.size());
            postDelayed(this, INTERVAL);
        }
    };

    public NoticeView(Context context) {
        this(context, null);
    }

    public NoticeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // 8 dp in pixels, used as the outer padding and as the gap between logo and text.
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        setPadding(padding, 0, padding, 0);
        logoView = new ImageView(context);
        addView(logoView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        textView = new TextView(context);
        textView.setSingleLine();
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setPadding(padding, 0, 0, 0);
        textView.setOnClickListener(v -> {
            if (clickListener != null && !notices.isEmpty()) clickListener.onItemClick(position, textView);
        });
        // Width 0 with weight 1 gives the text all the width the logo leaves.
        addView(textView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    public void setData(List<String> titles) {
        notices.clear();
        // Only replaces the list; nothing new is shown until init or the next turn.
        notices.addAll(titles);
    }

    public void setLogo(int resId) {
        logoView.setImageResource(resId);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        selectedListener = listener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        clickListener = listener;
    }

    /** Shows the first notice; with autoStart, starts turning them. */
    public void init(boolean autoStart) {
        initialized = true;
        if (!notices.isEmpty()) show(0);
        if (autoStart) start();
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void start() {
        // Calling stop first removes any pending turn, so calling start twice does not double the
        // rate.
        stop();
        running = true;
        // The first turn comes one INTERVAL later, so the notice shown by init stays up for a full
        // period.
        postDelayed(turn, INTERVAL);
    }

    public void stop() {
        running = false;
        removeCallbacks(turn);
    }

    /** Takes every notice away. */
    public void clear() {
        stop();
        notices.clear();
        initialized = false;
        textView.setText(null);
        logoView.setImageDrawable(null);
    }

    private void show(int index) {
        position = index;
        textView.setText(notices.get(index));
        if (selectedListener != null) selectedListener.onItemSelected(index, textView);
    }

    public interface OnItemSelectedListener {
        void onItemSelected(int position, TextView textView);
    }

    public interface OnItemClickListener {
        void onItemClick(int position, TextView view);
    }
}
