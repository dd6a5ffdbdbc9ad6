/*
 * Checks two failure paths of AdcolonyInterstitialVideo. Loads pass only server extras, and the
 * local extras are always an empty map. Without "appId", the load fails at once with a
 * configuration error. With full extras, a no-fill report on the adapter's listener must become
 * NETWORK_NO_FILL.
 */
package com.tradplus.ads.adcolony;

import static org.junit.Assert.assertEquals;

import com.adcolony.sdk.AdColonyZone;
import com.tradplus.ads.AdapterTests;
import com.tradplus.ads.mobileads.TradPlusErrorCode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AdcolonyInterstitialVideoTest {

    /**
     * Loads with a new activity and recorder and returns the recorder, so failures reported during
     * the call can be read right away.
     */
    private AdapterTests.Recorder load(AdcolonyInterstitialVideo adapter, Map<String, String> extras) {
        AdapterTests.Recorder recorder = new AdapterTests.Recorder();
        adapter.loadInterstitial(AdapterTests.activity(), recorder, new HashMap<String, Object>(), extras);
        return recorder;
    }

    @Test
    public void extrasWithoutAppIdFail() {
        Map<String, String> extras = new HashMap<String, String>();
        extras.put("placementId", "zoneA");
        extras.put("adcolonyZ", "zoneA");
        AdapterTests.Recorder recorder = load(new AdcolonyInterstitialVideo(), extras);
        assertEquals(TradPlusErrorCode.ADAPTER_CONFIGURATION_ERROR, recorder.error);
    }

    @Test
    public void noFillReachesTheZonesListener() {
        Map<String, String> extras = new HashMap<String, String>();
        extras.put("appId", "app1");
        extras.put("placementId", "zoneB");
        extras.put("adcolonyZ", "zoneB");
        AdcolonyInterstitialVideo adapter = new AdcolonyInterstitialVideo();
        AdapterTests.Recorder recorder = load(adapter, extras);
        // Calls the adapter's listener field directly, as the SDK would when the zone has no fill.
        adapter.listener.onRequestNotFilled(new AdColonyZone("zoneB"));
        assertEquals(TradPlusErrorCode.NETWORK_NO_FILL, recorder.error);
    }
}
