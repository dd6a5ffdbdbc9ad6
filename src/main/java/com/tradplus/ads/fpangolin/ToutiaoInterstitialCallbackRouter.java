package com.tradplus.ads.fpangolin;

import com.tradplus.ads.mobileads.InterstitialCallbackRouter;

/**
 * The Pangolin full-screen adapters' listeners, by placement id. Pangolin has no reward values here.
 */
public class ToutiaoInterstitialCallbackRouter extends InterstitialCallbackRouter<Void> {
    private static final ToutiaoInterstitialCallbackRouter instance = new ToutiaoInterstitialCallbackRouter();

    public static ToutiaoInterstitialCallbackRouter getInstance() {
        return instance;
    }
}
