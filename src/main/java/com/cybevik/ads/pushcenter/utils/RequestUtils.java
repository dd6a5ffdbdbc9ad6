package com.cybevik.ads.pushcenter.utils;

public class RequestUtils {
    private static final RequestUtils instance = new RequestUtils();

    public static RequestUtils getInstance() {
        return instance;
    }

    /**
     * Milliseconds since the given time.
     */
    public long countRuntime(long createTime) {
        return System.currentTimeMillis() - createTime;
    }

    /**
     * The ec of a config fetch that got an HTTP error: its status code.
     */
    public String getNetWorkStatus(int statusCode) {
        return String.valueOf(statusCode);
    }

    /**
     * The network's short name: the package of its adapter class, e.g. "tapjoy" for
     * com.tradplus.ads.tapjoy.TapJoyInterstitial; empty when no adapter is known.
     */
    public String getCustomAs(String customAdSource) {
        if (customAdSource == null || customAdSource.lastIndexOf('.') < 0) {
            return "";
        }
        String packageName = customAdSource.substring(0, customAdSource.lastIndexOf('.'));
        return packageName.substring(packageName.lastIndexOf('.') + 1);
    }
}
