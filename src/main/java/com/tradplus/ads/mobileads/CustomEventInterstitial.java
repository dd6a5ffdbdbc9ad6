package com.tradplus.ads.mobileads;

import android.content.Context;

import com.tradplus.ads.common.LifecycleListener;

import java.util.Map;

/**
 * A network adapter for an interstitial slot. Its host creates it by class name, loads it with the
 * unit's local extras and the network's server extras, and reports back through the listener.
 */
public abstract class CustomEventInterstitial {

    protected abstract void loadInterstitial(Context context, CustomEventInterstitialListener listener,
            Map<String, Object> localExtras, Map<String, String> serverExtras);

    protected abstract void showInterstitial();

    protected abstract boolean isReadyInterstitial();

    protected abstract void onInvalidate();

    /**
     * May be null when the network needs no activity lifecycle calls.
     */
    protected abstract LifecycleListener getLifecycleListener();

    public interface CustomEventInterstitialListener {
        void onInterstitialLoaded();

        void onInterstitialFailed(TradPlusErrorCode errorCode);

        void onInterstitialShown();

        void onInterstitialClicked();

        void onInterstitialDismissed();

        void onInterstitialRewarded(String currencyName, int amount);
    }
}
