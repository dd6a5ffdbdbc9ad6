/*
 * Tests the MoPub adapters MoPubTwitterNative, MoPubTwitterNativeAdvanced and
 * MoPubTwitterInterstitialVideo, and how MoPubNative maps failures. placement builds server extras
 * that hold only "placementId". sized builds local extras with a 320 by 250 size and an ad unit
 * id, and the native tests add a layout name to them. Success tests wait on the Recorder, then
 * check the order of events and the text bound into the rendered view. Failure tests read the
 * error reported straight after the load call.
 */
package com.tradplus.ads.mopub;

import static com.tradplus.ads.AdapterTests.activity;
import static com.tradplus.ads.AdapterTests.awaitEvent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.cybevik.ads.R;
import com.mopub.nativeads.NativeErrorCode;
import com.mopub.nativeads.StaticNativeAd;
import com.tradplus.ads.AdapterTests.Recorder;
import com.tradplus.ads.mobileads.TradPlusErrorCode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MoPubAdaptersTest {

    /**
     * Server extras that hold only the placement id; an empty id is used to trigger a
     * configuration error.
     */
    private static Map<String, String> placement(String id) {
        Map<String, String> extras = new HashMap<String, String>();
        extras.put("placementId", id);
        return extras;
    }

    /**
     * Returns a new mutable map, so callers can add a layout name without affecting other tests.
     */
    private static Map<String, Object> sized() {
        Map<String, Object> extras = new HashMap<String, Object>();
        extras.put("com_mopub_ad_width", 320);
        extras.put("com_mopub_ad_height", 250);
        extras.put("com_mopub_ad_unit_id", "mopub-advanced");
        return extras;
    }

    /**
     * Reads the text of a child view by id; a missing id makes findViewById return null and the
     * test fails with a NullPointerException.
     */
    private static String text(android.view.View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void nativeReportsRenderedViewThenAd() throws Exception {
        Map<String, Object> extras = new HashMap<String, Object>();
        // The layout is given by its resource name as a string.
        extras.put("com_mopub_ad_layout_name", "mopub_native_ad_list_item");
        Recorder recorder = new Recorder();
        new MoPubTwitterNative().loadAdView(activity(), recorder, extras, placement("mopub-native"));
        awaitEvent(recorder, "source");
        // Exact order: the rendered view is reported before the ad source.
        assertEquals(Arrays.asList("viewLoaded", "source"), recorder.events);
        // The title in the reported ad must equal the text in native_title, which shows that the
        // view was bound from that ad.
        assertEquals(((StaticNativeAd) recorder.source).getTitle(), text(recorder.view, R.id.native_title));
    }

    @Test
    public void nativeAdvancedShowsAdAndReportsClick() throws Exception {
        Map<String, Object> extras = sized();
        extras.put("com_mopub_ad_layout_name", "mopub_native_ad_list_item");
        Recorder recorder = new Recorder();
        new MoPubTwitterNativeAdvanced().loadAdView(activity(), recorder, extras, placement("mopub-advanced"));
        awaitEvent(recorder, "viewLoaded");
        // The reported view is the MoPubNative itself, so its children can be read directly.
        MoPubNative view = (MoPubNative) recorder.view;
        // These are the fixed title and text that the MoPub classes on the test classpath supply
        // for the ad.
        assertEquals("MoPub stand-in title", text(view, R.id.native_title));
        assertEquals("MoPub stand-in text", text(view, R.id.native_text));
        view.performClick();
        assertTrue(recorder.events.contains("clicked"));
    }

    @Test
    public void rewardedWithEmptyPlacementIsConfigError() {
        Recorder recorder = new Recorder();
        new MoPubTwitterInterstitialVideo().loadInterstitial(activity(), recorder, new HashMap<String, Object>(), placement(""));
        assertEquals(TradPlusErrorCode.ADAPTER_CONFIGURATION_ERROR, recorder.error);
    }

    @Test
    public void rewardedWithoutAmountStillRewards() throws Exception {
        Recorder recorder = new Recorder();
        MoPubTwitterInterstitialVideo adapter = new MoPubTwitterInterstitialVideo();
        adapter.loadInterstitial(activity(), recorder, new HashMap<String, Object>(), placement("mopub-no-amount"));
        awaitEvent(recorder, "loaded");
        adapter.showInterstitial();
        awaitEvent(recorder, "dismissed");
        // With "mopub-no-amount", the reward is still forwarded: the currency is null and the
        // amount 0, which Recorder writes as "rewarded:null:0".
        assertEquals(Arrays.asList("loaded", "shown", "rewarded:null:0", "dismissed"), recorder.events);
    }

    @Test
    public void nativeAdvancedWithoutLayoutNameIsConfigError() {
        Recorder recorder = new Recorder();
        new MoPubTwitterNativeAdvanced().loadAdView(activity(), recorder, sized(), placement("mopub-advanced"));
        // sized() has no layout name, so the load fails at once with a configuration error.
        assertEquals(TradPlusErrorCode.ADAPTER_CONFIGURATION_ERROR, recorder.error);
    }

    @Test
    public void nativeLoadFailureIsNoFill() {
        // A one-element array lets the anonymous listener store the error in a variable that must
        // be final.
        final TradPlusErrorCode[] failed = new TradPlusErrorCode[1];
        MoPubNative view = new MoPubNative(activity());
        view.setNativeAdListener(new MoPubNative.NativeAdListener() {
            public void onNativeLoaded(MoPubNative moPubNative) {
            }

            public void onNativeFailed(MoPubNative moPubNative, TradPlusErrorCode errorCode) {
                failed[0] = errorCode;
            }

            public void onNativeClicked(MoPubNative moPubNative) {
            }

            public void onNativeCollapsed(MoPubNative moPubNative) {
            }

            public void onNativeExpanded(MoPubNative moPubNative) {
            }
        });
        // Calls the network listener directly with MoPub's NativeErrorCode to check its mapping to
        // TradPlusErrorCode, with no network request.
        view.mNetworkListener.onNativeFail(NativeErrorCode.NETWORK_NO_FILL);
        assertEquals(TradPlusErrorCode.NETWORK_NO_FILL, failed[0]);
    }
}
