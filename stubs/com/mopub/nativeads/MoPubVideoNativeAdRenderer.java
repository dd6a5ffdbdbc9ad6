/*
 * Stand-in for MoPub's video native renderer. The stand-in serves no video ads, so it is never
 * used to draw one. Not the real SDK.
 */
package com.mopub.nativeads;

public class MoPubVideoNativeAdRenderer implements MoPubAdRenderer {

    public MoPubVideoNativeAdRenderer(MediaViewBinder mediaViewBinder) {
    }
}
