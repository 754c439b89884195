/*
 * Builds five TextView stars in a row, all in the OFF colour at first, and keeps the rating as the
 * number of stars lit from the left. A star's click does nothing until setmClickable(true). After
 * that it lights the stars through setRating and then passes the star's 1-based score to the
 * listener.
 */
package com.garreria.kerkrstudent.kerkrstudent.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Five stars; once made clickable (setmClickable), tapping the n-th star rates n and tells the
 * listener.
 */
public class MyRatingBar extends LinearLayout {

    private static final int STARS = 5;
    private static final int ON = 0xFFFFB300;
    private static final int OFF = 0xFFBDBDBD;

    private boolean mClickable;
    private int rating;
    private OnRatingChangeListener listener;

    public MyRatingBar(Context context) {
        this(context, null);
    }

    public MyRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        for (int i = 0; i < STARS; i++) {
            // Copied into a final local so each lambda keeps its own score, 1 to 5.
            final int score = i + 1;
            TextView star = new TextView(context);
            star.setText("★");
            star.setTextSize(32);
            star.setTextColor(OFF);
            star.setPadding(12, 0, 12, 0);
            star.setOnClickListener(v -> {
                if (!mClickable) return;
                setRating(score);
                if (listener != null) listener.onRatingChange(score);
            });
            addView(star);
        }
    }

    public void setmClickable(boolean clickable) {
        mClickable = clickable;
    }

    public int getRating() {
        return rating;
    }

    public void setRating(int rating) {
        this.rating = rating;
        // Stars with an index below rating take ON, so rating 3 lights indexes 0 to 2. A rating of
        // 0 or less lights none, and 5 or more lights all, because the loop stops at STARS.
        for (int i = 0; i < STARS; i++) ((TextView) getChildAt(i)).setTextColor(i < rating ? ON : OFF);
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        this.listener = listener;
    }

    public interface OnRatingChangeListener {
        void onRatingChange(int score);
    }
}
