/*
 * Stand-in for MoPub's rewarded video manager: only its request parameters. Not the real SDK.
 */
package com.mopub.mobileads;

public class MoPubRewardedVideoManager {

    /**
     * The stand-in serves the same video whatever the keywords.
     */
    public static class RequestParameters {
        public RequestParameters(String keywords) {
        }
    }
}
