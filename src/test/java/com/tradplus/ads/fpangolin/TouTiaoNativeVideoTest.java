/*
 * Tests express view loading in TouTiaoNativeVideo, using fixed server extras ("appId" and the
 * placement "express") and changing only the local size extras. With a 320 by 50 size, the view's
 * layout width is expected to be 320 dp in pixels, and clicking the view reports a click. With no
 * size, rendering fails and NO_FILL is reported with the code "40000".
 */
package com.tradplus.ads.fpangolin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.tradplus.ads.AdapterTests;
import com.tradplus.ads.mobileads.TradPlusErrorCode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class TouTiaoNativeVideoTest {
    /**
     * JUnit creates a new instance for each test method, so each test gets its own recorder and
     * activity.
     */
    private final AdapterTests.Recorder recorder = new AdapterTests.Recorder();
    private final Activity activity = AdapterTests.activity();

    private void load(Map<String, Object> localExtras) {
        Map<String, String> serverExtras = new HashMap<String, String>();
        serverExtras.put("appId", "app");
        serverExtras.put("placementId", "express");
        new TouTiaoNativeVideo().loadAdView(activity, recorder, localExtras, serverExtras);
    }

    @Test
    public void rendersViewOfRequestedSizeAndReportsClick() throws Exception {
        Map<String, Object> localExtras = new HashMap<String, Object>();
        localExtras.put("com_mopub_ad_width", 320);
        localExtras.put("com_mopub_ad_height", 50);
        load(localExtras);
        AdapterTests.awaitEvent(recorder, "viewLoaded");
        float density = activity.getResources().getDisplayMetrics().density;
        // Width is 320 times the screen density, rounded; at a density of 1.5, for example, that
        // is 480 pixels.
        assertEquals(Math.round(320 * density), recorder.view.getLayoutParams().width);
        recorder.view.performClick();
        assertTrue(recorder.events.contains("clicked"));
    }

    @Test
    public void renderFailureIsNoFillWithSdkCode() throws Exception {
        load(new HashMap<String, Object>());
        AdapterTests.awaitEvent(recorder, "failed");
        assertEquals(TradPlusErrorCode.NO_FILL, recorder.error);
        // getCode on the reported error must return "40000", the code of the render failure.
        assertEquals("40000", recorder.error.getCode());
    }
}
