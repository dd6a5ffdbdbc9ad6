/*
 * Helpers shared by the SDK tests. They start one AdServer on units.json for the whole run and
 * start the app with PushCenter initialised. They also build a FluteInterstitialExt that calls
 * load() from its canLoad callback, and record the Ext's callbacks as strings in a Recorder. Each
 * wait polls a condition through AdapterTests.await.
 */
package com.cybevik.ads;

import android.app.Activity;
import android.content.Context;

import com.cybevik.ads.mobileads.FluteErrorCode;
import com.cybevik.ads.mobileads.FluteInterstitial;
import com.cybevik.ads.mobileads.FluteInterstitialExt;
import com.cybevik.ads.network.CanLoadListener;
import com.cybevik.ads.network.OnAllInterstatitialLoadedStatusListener;
import com.cybevik.ads.pushcenter.PushCenter;
import com.cybevik.ads.pushcenter.utils.PushMessageUtils;
import com.tradplus.ads.AdapterTests;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import example.adsdk.AdServer;

/**
 * What the SDK tests share: the ad server stand-in serving src/test/resources/units.json, an app
 * started as the SDK asks (PushCenter first), an Ext that loads once its config is in, and a
 * listener that records the Ext's callbacks as words.
 */
public final class SdkTests {
    private static AdServer server;

    private SdkTests() {
    }

    /**
     * Synchronised and created lazily, so every test in the run shares one started server. Nothing
     * here stops it.
     */
    public static synchronized AdServer server() throws Exception {
        if (server == null) {
            server = new AdServer("src/test/resources/units.json");
            server.start();
        }
        return server;
    }

    public static Activity startApp() throws Exception {
        // The server is up and PushCenter initialised before any Ext is created, so config fetches
        // and stored events have somewhere to go.
        server();
        Activity activity = AdapterTests.activity();
        PushCenter.getInstance().init(activity);
        return activity;
    }

    public static FluteInterstitialExt ext(Activity activity, String unitId, Recorder recorder) {
        // The one-element array lets the canLoad callback reach the Ext that this same expression
        // creates. ext[0] is assigned only once the constructor returns.
        final FluteInterstitialExt[] ext = new FluteInterstitialExt[1];
        ext[0] = new FluteInterstitialExt(activity, unitId, new CanLoadListener() {
            @Override
            public void canLoad() {
                ext[0].load();
            }
        });
        // One Recorder serves as both the ad listener and the all-loaded status listener.
        ext[0].setInterstitialAdListener(recorder);
        ext[0].setOnAllInterstatitialLoadedStatusListener(recorder);
        return ext[0];
    }

    /**
     * Waits until the exact string, such as "loaded", appears among the recorded events.
     */
    public static void awaitEvent(final Recorder recorder, final String event) throws Exception {
        AdapterTests.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return recorder.events.contains(event);
            }
        });
    }

    /**
     * Loads the unit, shows it and waits for the dismiss: the Ext's callbacks, in order.
     */
    public static List<String> loadAndShow(String unitId) throws Exception {
        Recorder recorder = new Recorder();
        FluteInterstitialExt ext = ext(startApp(), unitId, recorder);
        awaitEvent(recorder, "loaded");
        // Show is called only after "loaded" has been recorded, so the slot has a ready ad.
        ext.show();
        awaitEvent(recorder, "dismissed");
        // The Recorder's own list is returned, so callbacks that arrive after the dismiss still
        // appear in it.
        return recorder.events;
    }

    /**
     * The events with this event value and unit id.
     */
    public static List<JSONObject> find(JSONArray events, String ev, String unitId) {
        List<JSONObject> found = new ArrayList<JSONObject>();
        for (int i = 0; i < events.length(); i++) {
            JSONObject event = events.optJSONObject(i);
            // optString gives an empty string when a field is missing, so an event without "ev" or
            // "luid" matches only an empty value.
            if (ev.equals(event.optString("ev")) && unitId.equals(event.optString("luid"))) {
                found.add(event);
            }
        }
        return found;
    }

    /**
     * Waits until PushCenter has stored an event with this value for the unit, and returns it.
     */
    public static JSONObject awaitStored(final Context context, final String ev, final String unitId) throws Exception {
        AdapterTests.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The stored messages are read afresh on every poll, so events stored while
                // waiting are seen.
                return !find(PushMessageUtils.getInstance().sortPushMessageArray(context), ev, unitId).isEmpty();
            }
        });
        // Reads once more after the wait and returns the first match in the order that
        // sortPushMessageArray gives.
        return find(PushMessageUtils.getInstance().sortPushMessageArray(context), ev, unitId).get(0);
    }

    /**
     * Records "loaded", "failed:CODE", "shown", "clicked", "dismissed", "rewarded:label:amount";
     * keeps the all-loaded status apart.
     */
    public static class Recorder implements FluteInterstitial.InterstitialAdListener, OnAllInterstatitialLoadedStatusListener {
        public final List<String> events = new ArrayList<String>();
        /**
         * Stays null until onLoadStatus is called, so a test can tell "no report yet" apart from a
         * false report.
         */
        public Boolean loadStatus;

        @Override
        public void onInterstitialLoaded(FluteInterstitial interstitial) {
            events.add("loaded");
        }

        @Override
        public void onInterstitialFailed(FluteInterstitial interstitial, FluteErrorCode errorCode) {
            // The code's constant name follows the prefix, e.g. "failed:ADAPTER_NOT_FOUND".
            events.add("failed:" + errorCode);
        }

        @Override
        public void onInterstitialShown(FluteInterstitial interstitial) {
            events.add("shown");
        }

        @Override
        public void onInterstitialClicked(FluteInterstitial interstitial) {
            events.add("clicked");
        }

        @Override
        public void onInterstitialDismissed(FluteInterstitial interstitial) {
            events.add("dismissed");
        }

        @Override
        public void onInterstitialRewarded(FluteInterstitial interstitial, String label, int amount) {
            // For example, a label "coins" with amount 10 is recorded as "rewarded:coins:10".
            events.add("rewarded:" + label + ":" + amount);
        }

        @Override
        public void onLoadStatus(boolean isLoadSuccessful, String unitId) {
            // Only the latest report is kept, and the unit id is ignored.
            loadStatus = isLoadSuccessful;
        }
    }
}
