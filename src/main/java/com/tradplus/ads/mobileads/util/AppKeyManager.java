/*
 * Records which network keys have been initialised in this process, per ad type, in one shared
 * set. Each entry is stored as the type joined to the key, e.g. "INTERSTITIAL/abc", so one key
 * counts separately for each type. Adding it again changes nothing.
 */
package com.tradplus.ads.mobileads.util;

import java.util.HashSet;
import java.util.Set;

/**
 * The network keys that have been initialised in this process, per ad type.
 */
public class AppKeyManager {

    public enum AdType {
        SHARE, INTERSTITIAL, INTERSTITIALVIDEO, NATIVE, NATIVEADVANCED
    }

    private static final AppKeyManager instance = new AppKeyManager();

    private final Set<String> keys = new HashSet<String>();

    public static AppKeyManager getInstance() {
        return instance;
    }

    /**
     * Both methods synchronise on the singleton, so a check and an add from different threads see
     * one set.
     */
    public synchronized boolean isInited(String key, AdType adType) {
        return keys.contains(adType + "/" + key);
    }

    public synchronized void addAppKey(String key, AdType adType) {
        keys.add(adType + "/" + key);
    }
}
