package com.tradplus.ads.adcolony;

import com.tradplus.ads.mobileads.InterstitialCallbackRouter;

/**
 * AdColony's callbacks carry only a zone ID: the adapter finds its listener and reward here by zone.
 */
public class AdcolonyInterstitialCallbackRouter extends InterstitialCallbackRouter<AdcolonyPidRewardPara> {
    private static final AdcolonyInterstitialCallbackRouter instance = new AdcolonyInterstitialCallbackRouter();

    public static AdcolonyInterstitialCallbackRouter getInstance() {
        return instance;
    }

    public AdcolonyPidRewardPara getAdcolonyPidRewardPara(String zoneId) {
        return getPidRewardPara(zoneId);
    }
}
