package com.tradplus.ads.mopub;

import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.nativeads.NativeErrorCode;
import com.tradplus.ads.mobileads.TradPlusErrorCode;

/**
 * Turns a MoPub error into the code the adapters report.
 */
public class MopubErrorUtil {

    /**
     * A no-fill or timeout gives the matching code; any other error gives the given code with
     * MoPub's error as its message.
     */
    public static TradPlusErrorCode getTradPlusErrorCode(TradPlusErrorCode errorCode, MoPubErrorCode error) {
        switch (error) {
            case NO_FILL:
                return TradPlusErrorCode.NETWORK_NO_FILL;
            case NETWORK_TIMEOUT:
                return TradPlusErrorCode.NETWORK_TIMEOUT;
            default:
                errorCode.setErrormessage(error.toString());
                return errorCode;
        }
    }

    /**
     * The same for a native ad's error.
     */
    public static TradPlusErrorCode getTradPlusNativeErrorCode(TradPlusErrorCode errorCode, NativeErrorCode error) {
        switch (error) {
            case NETWORK_NO_FILL:
                return TradPlusErrorCode.NETWORK_NO_FILL;
            case NETWORK_TIMEOUT:
                return TradPlusErrorCode.NETWORK_TIMEOUT;
            default:
                errorCode.setErrormessage(error.toString());
                return errorCode;
        }
    }
}
