/*
 * Shared helpers for the adapter tests: a fresh Robolectric activity, a polling wait that drains
 * the main looper, and Recorder. Recorder implements both the interstitial and the ad-view
 * listener, so one object serves either kind of adapter. Adapters deliver their callbacks on the
 * main looper, so tests call await or awaitEvent after a load and then read Recorder's event list
 * and fields.
 */
package com.tradplus.ads;

import android.app.Activity;
import android.view.View;

import com.tradplus.ads.mobileads.CustomEventAdView;
import com.tradplus.ads.mobileads.CustomEventInterstitial;
import com.tradplus.ads.mobileads.TradPlusErrorCode;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * What the adapter tests share: an activity, a wait that runs the main looper, and a listener
 * that records every callback as a word.
 */
public final class AdapterTests {

    /**
     * Static helpers only; no instances.
     */
    private AdapterTests() {
    }

    public static Activity activity() {
        // setup() takes the activity through its creation and resume steps, so adapters receive a
        // started activity.
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Runs what is posted to the main looper until the condition holds, for ten seconds at most.
     */
    public static void await(Callable<Boolean> condition) throws Exception {
        // The deadline is fixed once. The condition is checked before the deadline, so a condition
        // already true returns at once without running the looper.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            // Runs the tasks posted to the main looper, where callbacks arrive. The short sleep
            // lets background threads make progress between checks.
            ShadowLooper.idleMainLooper();
            Thread.sleep(5);
        }
    }

    public static void awaitEvent(final Recorder recorder, final String event) throws Exception {
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Matches any occurrence of the event, whatever the count.
                return recorder.events.contains(event);
            }
        });
    }

    /**
     * Records "loaded", "failed", "shown", "clicked", "dismissed", "rewarded:currency:amount",
     * "viewLoaded" and "source"; keeps the last error, view and ad source.
     */
    public static class Recorder implements CustomEventInterstitial.CustomEventInterstitialListener,
            CustomEventAdView.CustomEventAdViewListener {
        /**
         * Callbacks in arrival order; public so that tests can compare the whole list.
         */
        public final List<String> events = new ArrayList<String>();
        /**
         * Holds the most recent error only; a later failure overwrites it.
         */
        public TradPlusErrorCode error;
        public View view;
        public Object source;

        @Override
        public void onInterstitialLoaded() {
            events.add("loaded");
        }

        @Override
        public void onInterstitialFailed(TradPlusErrorCode errorCode) {
            // Interstitial failures go through onAdViewFailed, so both kinds of adapter record
            // "failed" and set the error in the same way.
            onAdViewFailed(errorCode);
        }

        @Override
        public void onInterstitialShown() {
            events.add("shown");
        }

        @Override
        public void onInterstitialClicked() {
            events.add("clicked");
        }

        @Override
        public void onInterstitialDismissed() {
            events.add("dismissed");
        }

        @Override
        public void onInterstitialRewarded(String currencyName, int amount) {
            // String concatenation turns a null currency into "null", so a reward with no currency
            // and amount 0 records "rewarded:null:0".
            events.add("rewarded:" + currencyName + ":" + amount);
        }

        @Override
        public void onAdViewLoaded(View view) {
            this.view = view;
            events.add("viewLoaded");
        }

        @Override
        public void onAdViewFailed(TradPlusErrorCode errorCode) {
            error = errorCode;
            events.add("failed");
        }

        @Override
        public void onAdViewClicked() {
            // Ad-view clicks are recorded as "clicked", the same word used for interstitial
            // clicks.
            onInterstitialClicked();
        }

        @Override
        public void onAdsSourceLoaded(Object adSource) {
            // Keeps the ad object so that tests can compare it with the rendered view.
            source = adSource;
            events.add("source");
        }
    }
}
