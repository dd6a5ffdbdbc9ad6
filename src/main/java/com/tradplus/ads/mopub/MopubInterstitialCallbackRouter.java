package com.tradplus.ads.mopub;

import com.tradplus.ads.mobileads.InterstitialCallbackRouter;

/**
 * The MoPub rewarded adapters' listeners and rewards, by ad unit id.
 */
public class MopubInterstitialCallbackRouter extends InterstitialCallbackRouter<MoPubPidRewardPara> {
    private static final MopubInterstitialCallbackRouter instance = new MopubInterstitialCallbackRouter();

    public static MopubInterstitialCallbackRouter getInstance() {
        return instance;
    }

    public MoPubPidRewardPara getMoPubPidRewardPara(String adUnitId) {
        return getPidRewardPara(adUnitId);
    }
}
