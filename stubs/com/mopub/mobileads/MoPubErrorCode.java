/*
 * Stand-in for MoPub's ad error codes: a few of them. Not the real SDK.
 */
package com.mopub.mobileads;

public enum MoPubErrorCode {
    NO_FILL,
    NETWORK_TIMEOUT,
    INTERNAL_ERROR
}
