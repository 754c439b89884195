/*
 * Pairs a TextView with a CountDownTimer. start disables the view and shows the full time, and
 * each tick rewrites the text with the seconds left. The finish callback restores the text
 * captured at construction and re-enables the view.
 */
package com.garreria.kerkrstudent.kerkrstudent.widget;

import android.os.CountDownTimer;
import android.widget.TextView;

import com.solvimex.kerkrstudent.R;

/**
 * Turns a "send code" TextView into a countdown: once started it is disabled and shows the
 * seconds left; when the time is up it shows its own text again and can be tapped.
 */
public class CountDownButton {

    private final TextView view;
    private final CharSequence text;
    private final long millisInFuture;
    private final CountDownTimer timer;

    public CountDownButton(TextView view, long millisInFuture, long countDownInterval) {
        this.view = view;
        // The text at construction time is what onFinish puts back, whatever the view showed
        // before start.
        this.text = view.getText();
        this.millisInFuture = millisInFuture;
        this.timer = new CountDownTimer(millisInFuture, countDownInterval) {
            @Override
            public void onTick(long millisUntilFinished) {
                showRemaining(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                CountDownButton.this.view.setText(text);
                CountDownButton.this.view.setEnabled(true);
            }
        };
    }

    public void start() {
        view.setEnabled(false);
        showRemaining(millisInFuture);
        timer.start();
    }

    private void showRemaining(long millis) {
        // Rounds up to whole seconds: 60000 ms shows 60, 59001 ms still shows 60, and 1 ms shows
        // 1.
        view.setText(view.getContext().getString(R.string.count_down_seconds, (millis + 999) / 1000));
    }
}
