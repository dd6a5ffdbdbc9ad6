/*
 * Stand-in for a MoPub static native ad: the one ad the stand-in loader serves, with texts and
 * image urls of its own. Not the real SDK.
 */
package com.mopub.nativeads;

public class StaticNativeAd {

    StaticNativeAd() {
    }

    public String getTitle() {
        return "MoPub stand-in title";
    }

    public String getText() {
        return "MoPub stand-in text";
    }

    public String getCallToAction() {
        return "Learn more";
    }

    public String getIconImageUrl() {
        return "https://ads.mopub.example/icon.png";
    }

    public String getMainImageUrl() {
        return "https://ads.mopub.example/main.png";
    }
}
