package com.tradplus.ads.tapjoy;

import com.tapjoy.TJError;
import com.tradplus.ads.mobileads.TradPlusErrorCode;

/**
 * Turns a Tapjoy error into the code the adapters report.
 */
public class TapjoyErrorUtil {

    /**
     * Returns the given code with Tapjoy's error message set on it.
     */
    public static TradPlusErrorCode getTradPlusErrorCode(TradPlusErrorCode errorCode, TJError error) {
        errorCode.setErrormessage(error.message);
        return errorCode;
    }
}
