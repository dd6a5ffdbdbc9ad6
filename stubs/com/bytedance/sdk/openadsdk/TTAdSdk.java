/*
 * Stand-in for the Pangolin (Toutiao) ad SDK's entry point: init and the ad manager, not the real SDK.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdSdk {
    private static TTAdManager manager;

    /**
     * Keeps none of the config; makes the manager that getAdManager returns.
     */
    public static void init(Context context, TTAdConfig config) {
        manager = new TTAdManager();
    }

    /**
     * Null until init has run.
     */
    public static TTAdManager getAdManager() {
        return manager;
    }
}
