/*
 * Holds one shared router for the Tapjoy adapters, keyed by placement name.
 */
package com.tradplus.ads.tapjoy;

import com.tradplus.ads.mobileads.InterstitialCallbackRouter;

/**
 * The Tapjoy adapters' listeners and rewards, by placement name.
 */
public class TapjoyInterstitialCallbackRouter extends InterstitialCallbackRouter<TapJoyPidRewardPara> {
    private static final TapjoyInterstitialCallbackRouter instance = new TapjoyInterstitialCallbackRouter();

    public static TapjoyInterstitialCallbackRouter getInstance() {
        return instance;
    }

    /**
     * Returns the reward stored by addPidListener for this placement, or null when none was added
     * for it.
     */
    public TapJoyPidRewardPara getTapJoyPidRewardPara(String placementId) {
        return getPidRewardPara(placementId);
    }
}
