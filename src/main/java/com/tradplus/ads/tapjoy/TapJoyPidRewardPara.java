package com.tradplus.ads.tapjoy;

import com.tradplus.ads.mobileads.PidRewardPara;

/**
 * The reward of a Tapjoy placement, as its config names it.
 */
public class TapJoyPidRewardPara extends PidRewardPara {
    public TapJoyPidRewardPara(String currency, String amount) {
        super(currency, amount);
    }
}
