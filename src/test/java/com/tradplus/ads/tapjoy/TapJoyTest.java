/*
 * Tests TapJoyInterstitial and TapJoyInterstitialVideo: each test loads with hand-built server
 * extras and then calls the adapter's placement listener directly, as Tapjoy would. A missing
 * placement id fails the load with a configuration error. A request success for a placement
 * fetched with a null listener must map to NETWORK_NO_FILL. A completed video whose amount is
 * empty still rewards, with an amount of 0.
 */
package com.tradplus.ads.tapjoy;

import static org.junit.Assert.assertEquals;

import com.tapjoy.Tapjoy;
import com.tradplus.ads.AdapterTests;
import com.tradplus.ads.mobileads.TradPlusErrorCode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class TapJoyTest {

    @Test
    public void interstitialVideoExtrasWithoutPlacementIdFail() {
        // Only "appId" is given; without "placementId" the load must fail at once.
        Map<String, String> extras = new HashMap<String, String>();
        extras.put("appId", "app1");
        AdapterTests.Recorder recorder = new AdapterTests.Recorder();
        new TapJoyInterstitialVideo().loadInterstitial(AdapterTests.activity(), recorder,
                new HashMap<String, Object>(), extras);
        assertEquals(TradPlusErrorCode.ADAPTER_CONFIGURATION_ERROR, recorder.error);
    }

    @Test
    public void interstitialRequestWithoutContentIsNoFill() {
        Map<String, String> extras = new HashMap<String, String>();
        extras.put("appId", "app1");
        extras.put("placementId", "placementA");
        TapJoyInterstitial adapter = new TapJoyInterstitial();
        AdapterTests.Recorder recorder = new AdapterTests.Recorder();
        adapter.loadInterstitial(AdapterTests.activity(), recorder, new HashMap<String, Object>(), extras);
        // A placement fetched with a null listener is passed to the success callback; the adapter
        // must report this as no fill.
        adapter.placementListener.onRequestSuccess(Tapjoy.getPlacement("placementA", null));
        assertEquals(TradPlusErrorCode.NETWORK_NO_FILL, recorder.error);
    }

    @Test
    public void videoWithAnEmptyAmountStillRewards() {
        Map<String, String> extras = new HashMap<String, String>();
        extras.put("appId", "app1");
        extras.put("placementId", "placementV");
        extras.put("currencyName", "stars");
        // An empty amount string must not stop the reward; it is recorded as 0.
        extras.put("amount", "");
        TapJoyInterstitialVideo adapter = new TapJoyInterstitialVideo();
        AdapterTests.Recorder recorder = new AdapterTests.Recorder();
        adapter.loadInterstitial(AdapterTests.activity(), recorder, new HashMap<String, Object>(), extras);
        // Completing the video triggers the reward.
        adapter.placementVideoListener.onVideoComplete(Tapjoy.getPlacement("placementV", null));
        // The reward is the only event, so the load itself reported nothing during the call.
        assertEquals(Arrays.asList("rewarded:stars:0"), recorder.events);
    }
}
