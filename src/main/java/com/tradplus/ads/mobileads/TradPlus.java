package com.tradplus.ads.mobileads;

public class TradPlus {

    /**
     * The user id handed to the networks. This SDK has none of its own, so it is null.
     */
    public static String getUserId() {
        return null;
    }
}
