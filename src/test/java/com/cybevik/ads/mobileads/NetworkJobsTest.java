/*
 * Each test runs SdkTests.loadAndShow on a configuration named for one network and compares the
 * full, ordered event list it returns. Rewarded formats must report "rewarded:currency:amount"
 * between "shown" and "dismissed". Plain interstitials must report no reward, so a stray reward
 * event breaks the equality. Currency and amount differ per unit, such as gems:3 for AdColony.
 */
package com.cybevik.ads.mobileads;

import com.cybevik.ads.SdkTests;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

/**
 * Each interstitial adapter serving a unit of its own through the real waterfall.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkJobsTest {

    @Test
    public void adcolonyInterstitialVideoShowsAndRewards() throws Exception {
        assertEquals(Arrays.asList("loaded", "shown", "rewarded:gems:3", "dismissed"), SdkTests.loadAndShow("adcolony"));
    }

    @Test
    public void pangolinFullScreenInterstitialShows() throws Exception {
        assertEquals(Arrays.asList("loaded", "shown", "dismissed"), SdkTests.loadAndShow("pangolin"));
    }

    @Test
    public void mopubRewardedVideoShowsAndRewards() throws Exception {
        assertEquals(Arrays.asList("loaded", "shown", "rewarded:coins:10", "dismissed"), SdkTests.loadAndShow("mopub"));
    }

    @Test
    public void tapjoyInterstitialShows() throws Exception {
        assertEquals(Arrays.asList("loaded", "shown", "dismissed"), SdkTests.loadAndShow("tapjoy"));
    }

    @Test
    public void tapjoyInterstitialVideoShowsAndRewards() throws Exception {
        assertEquals(Arrays.asList("loaded", "shown", "rewarded:stars:7", "dismissed"), SdkTests.loadAndShow("tapjoyvideo"));
    }
}
