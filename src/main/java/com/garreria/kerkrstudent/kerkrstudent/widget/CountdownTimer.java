/*
 * Runs the countdown on the main looper by reposting one Runnable against fixed uptime marks.
 * start records the start time and runs the first tick at once. Each later tick is scheduled at
 * startTime plus ticks times the interval, so a late callback does not push the ones after it
 * back. start calls cancel first, so restarting never leaves two chains running.
 */
package com.garreria.kerkrstudent.kerkrstudent.widget;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * Counts down on the main thread: onTick with the time left, exactly millisInFuture, then that
 * less one interval, and so on while time is left; onFinish when none is.
 */
public abstract class CountdownTimer {

    private final long millisInFuture;
    private final long countDownInterval;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long startTime;
    private long ticks;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // With millisInFuture 3000 and interval 1000, the ticks report 3000, 2000 and 1000;
            // then left reaches 0 and onFinish runs.
            long left = millisInFuture - ticks * countDownInterval;
            if (left <= 0) {
                onFinish();
                return;
            }
            ticks++;
            handler.postAtTime(this, startTime + ticks * countDownInterval);
            onTick(left);
        }
    };

    public CountdownTimer(long millisInFuture, long countDownInterval) {
        this.millisInFuture = millisInFuture;
        this.countDownInterval = countDownInterval;
    }

    public abstract void onTick(long millisUntilFinished);

    public abstract void onFinish();

    /** Starts from the whole time again. */
    public final void start() {
        cancel();
        startTime = SystemClock.uptimeMillis();
        ticks = 0;
        tick.run();
    }

    public final void cancel() {
        handler.removeCallbacks(tick);
    }
}
