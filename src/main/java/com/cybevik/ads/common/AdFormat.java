/*
 * The ad formats the SDK names; only interstitial is declared.
 */
package com.cybevik.ads.common;

public enum AdFormat {
    INTERSTITIAL
}
