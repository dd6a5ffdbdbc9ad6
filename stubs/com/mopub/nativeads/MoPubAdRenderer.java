/*
 * Stand-in for what MoPub's native loader accepts as a renderer. Not the real SDK.
 */
package com.mopub.nativeads;

public interface MoPubAdRenderer {
}
