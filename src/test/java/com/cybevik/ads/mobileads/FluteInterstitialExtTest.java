/*
 * Runs FluteInterstitialExt end to end under Robolectric, using SdkTests configurations named by a
 * string ("waterfall", "nothing", "capped", "fallthrough"), and reads the events each run records
 * in an SdkTests.Recorder. Loading is judged by counting "loaded" events, because a configuration
 * with two slots reports one load per slot. getFluteInterstitialStauts returns one line per slot:
 * "Y -- " or "N -- ", then the adapter's class name and placement id. The tests compare that text
 * to see which slot holds an ad.
 */
package com.cybevik.ads.mobileads;

import com.cybevik.ads.SdkTests;
import com.tradplus.ads.AdapterTests;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FluteInterstitialExtTest {
    private static final String TAPJOY = "customName: com.tradplus.ads.tapjoy.TapJoyInterstitial - placementId: ";
    private static final String PANGOLIN = "customName: com.tradplus.ads.fpangolin.ToutiaoFullScreenInterstitial - placementId: ";

    /**
     * Polls, draining the main looper through AdapterTests.await, until the event occurs exactly
     * count times. Once the count has passed the target it can never match again, so an extra
     * event makes the wait time out instead of passing.
     */
    private static void awaitCount(final SdkTests.Recorder recorder, final String event, final int count) throws Exception {
        AdapterTests.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Collections.frequency(recorder.events, event) == count;
            }
        });
    }

    @Test
    public void loadsBothSlotsShowsTheFirstAndRefillsItAfterTheDismiss() throws Exception {
        SdkTests.Recorder recorder = new SdkTests.Recorder();
        FluteInterstitialExt ext = SdkTests.ext(SdkTests.startApp(), "waterfall", recorder);
        // The "waterfall" configuration fills two slots, so two "loaded" events mean both slots
        // are done.
        awaitCount(recorder, "loaded", 2);
        assertEquals(Boolean.TRUE, recorder.loadStatus);
        assertTrue(ext.isReady());

        ext.show();
        SdkTests.awaitEvent(recorder, "dismissed");
        assertEquals(Arrays.asList("loaded", "loaded", "shown", "dismissed"), recorder.events);
        // After the show and dismiss, the Tapjoy slot that was listed first reads N and the
        // Pangolin slot still reads Y, so show used the first ready slot.
        assertEquals("N -- " + TAPJOY + "tj_interstitial\nY -- " + PANGOLIN + "tt_full\n", ext.getFluteInterstitialStauts());

        // A second load only needs to refill the emptied slot: a third "loaded" event and both
        // lines reading Y confirm this.
        ext.load();
        awaitCount(recorder, "loaded", 3);
        assertEquals("Y -- " + TAPJOY + "tj_interstitial\nY -- " + PANGOLIN + "tt_full\n", ext.getFluteInterstitialStauts());
    }

    @Test
    public void aFirstNetworkOfNothingFailsWithNothing() throws Exception {
        SdkTests.Recorder recorder = new SdkTests.Recorder();
        SdkTests.ext(SdkTests.startApp(), "nothing", recorder);
        SdkTests.awaitEvent(recorder, "failed:NOTHING");
        // The list must hold exactly one event: the first network's NOTHING failure, with no
        // fallback load after it.
        assertEquals(Arrays.asList("failed:NOTHING"), recorder.events);
    }

    @Test
    public void aCapOfOneShowsOnceAndBlocksTheNextShow() throws Exception {
        SdkTests.Recorder recorder = new SdkTests.Recorder();
        FluteInterstitialExt ext = SdkTests.ext(SdkTests.startApp(), "capped", recorder);
        awaitCount(recorder, "loaded", 2);
        ext.show();
        SdkTests.awaitEvent(recorder, "dismissed");

        // Shown again after a cap of one was used. Idling the looper runs whatever this posts, so
        // the checks below see its full effect.
        ext.show();
        ShadowLooper.idleMainLooper();
        assertEquals(1, Collections.frequency(recorder.events, "shown"));
        // The cap blocks the show but does not drop the loaded ad, so the extension still reports
        // ready.
        assertTrue(ext.isReady());
    }

    @Test
    public void aFailingNetworkFallsThroughToTheNext() throws Exception {
        SdkTests.Recorder recorder = new SdkTests.Recorder();
        FluteInterstitialExt ext = SdkTests.ext(SdkTests.startApp(), "fallthrough", recorder);
        SdkTests.awaitEvent(recorder, "loaded");
        // The MoPub adapter, whose placement id is empty as its status line shows, fails first
        // with a configuration error, and the run goes on to the Tapjoy unit, which loads.
        assertEquals(Arrays.asList("failed:ADAPTER_CONFIGURATION_ERROR", "loaded"), recorder.events);
        assertEquals(Boolean.TRUE, recorder.loadStatus);
        assertEquals("N -- customName: com.tradplus.ads.mopub.MoPubTwitterInterstitialVideo - placementId: \nY -- "
                + TAPJOY + "tj_fallthrough\n", ext.getFluteInterstitialStauts());
    }
}
