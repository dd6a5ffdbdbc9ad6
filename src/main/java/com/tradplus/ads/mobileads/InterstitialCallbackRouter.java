package com.tradplus.ads.mobileads;

import java.util.HashMap;
import java.util.Map;

/**
 * The listeners and reward values of one network's interstitial adapters, by placement id. A
 * network whose SDK has one global listener finds the adapter's listener here from the id that
 * each callback carries.
 */
public class InterstitialCallbackRouter<P> {
    private final Map<String, CustomEventInterstitial.CustomEventInterstitialListener> listeners =
            new HashMap<String, CustomEventInterstitial.CustomEventInterstitialListener>();
    private final Map<String, P> rewardParas = new HashMap<String, P>();

    public void addListener(String placementId, CustomEventInterstitial.CustomEventInterstitialListener listener) {
        listeners.put(placementId, listener);
    }

    public CustomEventInterstitial.CustomEventInterstitialListener getListener(String placementId) {
        return listeners.get(placementId);
    }

    public void addPidListener(String placementId, P rewardPara) {
        rewardParas.put(placementId, rewardPara);
    }

    protected P getPidRewardPara(String placementId) {
        return rewardParas.get(placementId);
    }
}
