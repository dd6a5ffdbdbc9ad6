package com.tradplus.ads.adcolony;

import com.tradplus.ads.mobileads.PidRewardPara;

/**
 * The reward of an AdColony zone, as its config names it.
 */
public class AdcolonyPidRewardPara extends PidRewardPara {
    public AdcolonyPidRewardPara(String currency, String amount) {
        super(currency, amount);
    }
}
