/*
 * Sends PushCenter's stored events every 30 seconds on the main looper. start() schedules the
 * first send one interval away, and each run posts itself again after sending, so the cycle
 * repeats until stop() removes the pending run.
 */
package com.cybevik.ads.pushcenter.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.cybevik.ads.pushcenter.PushCenter;

/**
 * Pushes the stored events to the ad server every half minute, on the main looper.
 */
public class PushTimer {
    private static final long PUSH_INTERVAL_MS = 30 * 1000;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable push = new Runnable() {
        @Override
        public void run() {
            PushCenter.getInstance().sendMeesageToServer(context);
            // The next run is posted after the send returns, so the 30 seconds count from the end
            // of each send.
            handler.postDelayed(this, PUSH_INTERVAL_MS);
        }
    };

    public PushTimer(Context context) {
        this.context = context;
    }

    public void start() {
        // Clearing the pending run first means a second start() restarts the countdown instead of
        // running two chains side by side.
        handler.removeCallbacks(push);
        handler.postDelayed(push, PUSH_INTERVAL_MS);
    }

    public void stop() {
        handler.removeCallbacks(push);
    }
}
