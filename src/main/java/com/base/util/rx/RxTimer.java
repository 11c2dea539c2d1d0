package com.base.util.rx;

import android.os.Handler;
import android.os.Looper;

/**
 * A countdown on the main thread: OnTimeTick(seconds) at start, then OnTimeTick with the seconds
 * left once a second, and OnTimeFinish when none are left.
 */
public class RxTimer {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final int seconds;
    private final TimerCallBack callBack;
    private int left;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Example: seconds 3 gives ticks 3, 2 and 1, one second apart, then finish a second
            // after the last tick. Seconds 0 finishes at once.
            if (left <= 0) {
                callBack.OnTimeFinish();
                return;
            }
            callBack.OnTimeTick(left);
            left--;
            handler.postDelayed(this, 1000);
        }
    };

    public RxTimer(int seconds, TimerCallBack callBack) {
        this.seconds = seconds;
        this.callBack = callBack;
    }

    /**
     * Starts (or restarts) the countdown. The first tick runs at once when called on the main
     * thread.
     */
    public void start() {
        // Cancels any pending tick, so a restart never runs two chains.
        stop();
        left = seconds;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            tick.run();
        } else {
            handler.post(tick);
        }
    }

    /**
     * Cancels the countdown; no further callbacks are made.
     */
    public void stop() {
        // A callback that has already run is not undone.
        handler.removeCallbacks(tick);
    }

    public interface TimerCallBack {
        void OnTimeTick(int left);

        void OnTimeFinish();
    }
}
