package com.tradplus.ads.mopub;

import com.tradplus.ads.mobileads.PidRewardPara;

/**
 * The reward of a MoPub ad unit, as its config names it.
 */
public class MoPubPidRewardPara extends PidRewardPara {
    public MoPubPidRewardPara(String currency, String amount) {
        super(currency, amount);
    }
}
