/*
 * Stand-in for MoPub's SDK configuration, built from an ad unit id. The stand-in needs no setting
 * from it. Not the real SDK.
 */
package com.mopub.common;

public class SdkConfiguration {

    private SdkConfiguration() {
    }

    public static class Builder {
        public Builder(String adUnitId) {
        }

        public SdkConfiguration build() {
            return new SdkConfiguration();
        }
    }
}
