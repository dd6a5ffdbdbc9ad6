package com.tradplus.ads.mobileads;

/**
 * Where a native ad sits in its host's content.
 */
public class TradPlusAdPosition {
}
