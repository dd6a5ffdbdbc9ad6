package com.cybevik.ads.mobileads;

/**
 * Why a slot failed. The network codes carry the names of the adapters' TradPlusErrorCode, which
 * they are matched by.
 */
public enum FluteErrorCode
{
    NOTHING,
    UNSPECIFIED,
    ADAPTER_NOT_FOUND,
    NETWORK_NO_FILL,
    NO_FILL,
    NETWORK_TIMEOUT,
    ADAPTER_CONFIGURATION_ERROR,
    INIT_FAILED,
    SHOW_FAILED
}
