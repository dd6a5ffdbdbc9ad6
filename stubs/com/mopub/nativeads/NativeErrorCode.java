/*
 * Stand-in for MoPub's native ad error codes: a few of them. Not the real SDK.
 */
package com.mopub.nativeads;

public enum NativeErrorCode {
    NETWORK_NO_FILL,
    NETWORK_TIMEOUT,
    UNSPECIFIED
}
