/*
 * Loads one slot's ad. It reads the unit's cached FSAdResponse, takes the waterfall entry at the
 * slot's ad position, creates that entry's adapter class by reflection and passes itself as the
 * adapter's listener. Adapter callbacks set the slot's mCurrentInterstitialState (READY on load,
 * IDLE on failure or dismiss) and are forwarded to the slot's listener when one is set. showAd and
 * invalidate do nothing until a load has created the adapter, and pause and resume do nothing
 * until it has supplied a lifecycle listener.
 */
package com.tradplus.ads.mobileads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.cybevik.ads.mobileads.FluteErrorCode;
import com.cybevik.ads.mobileads.FluteInterstitial;
import com.cybevik.ads.mobileads.util.ACache;
import com.cybevik.ads.network.FSAdResponse;
import com.cybevik.ads.network.FSNetWorkSetting;
import com.tradplus.ads.common.LifecycleListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads a slot's network: the CustomEventInterstitial that the slot's waterfall entry names. It
 * is that adapter's listener, sets the slot's state and hands each callback to the slot's
 * listener.
 */
public class AdViewController implements CustomEventInterstitial.CustomEventInterstitialListener {
    private final Activity activity;
    private final FluteInterstitial interstitial;
    /**
     * Bound to the main looper, so loadCustomEvent and the adapter's load call run on the UI
     * thread whatever thread calls loadAd.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean managedByExt;
    private String customAdSource;
    private CustomEventInterstitial customEventInterstitial;
    private LifecycleListener lifecycleListener;

    public AdViewController(Activity activity, FluteInterstitial interstitial) {
        this.activity = activity;
        this.interstitial = interstitial;
    }

    /**
     * Whether a FluteInterstitialExt manages the slot and its refills. The controller never
     * reloads on its own either way.
     */
    public void setManagedByExt(boolean managedByExt) {
        this.managedByExt = managedByExt;
    }

    /**
     * The class name of the slot's adapter, once a load has read it.
     */
    public String getCustomAdSource() {
        return customAdSource;
    }

    public String getAdSourceUnitId() {
        return interstitial.getPlacementId();
    }

    /**
     * Posted to the main looper, so the slot's listener hears of the load only after load()
     * returns.
     */
    public void loadAd() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                loadCustomEvent();
            }
        });
    }

    private void loadCustomEvent() {
        // The cache is keyed by unit id. It gives null when no config for the unit has been
        // stored, and that case fails below.
        FSAdResponse response = (FSAdResponse) ACache.get(activity).getAsObject(interstitial.getAdUnitId());
        // A position past the end fails with UNSPECIFIED and no adapter is created. For example,
        // with 3 waterfall entries, positions 0 to 2 load and position 3 fails.
        if (response == null || interstitial.getAdPosition() >= response.getWaterfall2().size()) {
            fail(FluteErrorCode.UNSPECIFIED);
            return;
        }
        FSNetWorkSetting setting = response.getWaterfall2().get(interstitial.getAdPosition());
        // This is set before the class lookup, so the log line and getCustomAdSource name the
        // adapter even when it cannot be created.
        customAdSource = setting.getName();
        try {
            // The adapter needs a no-argument constructor. A missing class, a failing constructor
            // or a class that is not a CustomEventInterstitial all throw inside this try and end
            // as ADAPTER_NOT_FOUND.
            customEventInterstitial = (CustomEventInterstitial) Class.forName(customAdSource)
                    .getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            Log.d("AdViewController", "No adapter for " + customAdSource + ": " + e);
            fail(FluteErrorCode.ADAPTER_NOT_FOUND);
            return;
        }
        // This is read once, right after creation. It may be null, and pause and resume then do
        // nothing.
        lifecycleListener = customEventInterstitial.getLifecycleListener();
        Map<String, Object> localExtras = new HashMap<String, Object>();
        // The adapter finds the slot's unit id under this key. Network-specific settings come from
        // the entry's config, passed as server extras.
        localExtras.put("com_mopub_ad_unit_id", interstitial.getAdUnitId());
        customEventInterstitial.loadInterstitial(activity, this, localExtras, setting.getConfig2());
    }

    public void showAd() {
        if (customEventInterstitial != null) {
            customEventInterstitial.showInterstitial();
        }
    }

    public void invalidate() {
        if (customEventInterstitial != null) {
            customEventInterstitial.onInvalidate();
        }
    }

    public void pause() {
        if (lifecycleListener != null) {
            lifecycleListener.onPause(activity);
        }
    }

    public void resume() {
        if (lifecycleListener != null) {
            lifecycleListener.onResume(activity);
        }
    }

    /**
     * The state is reset before the listener runs, so a listener that inspects the slot already
     * sees IDLE.
     */
    private void fail(FluteErrorCode errorCode) {
        interstitial.mCurrentInterstitialState = FluteInterstitial.InterstitialState.IDLE;
        if (interstitial.getInterstitialAdListener() != null) {
            interstitial.getInterstitialAdListener().onInterstitialFailed(interstitial, errorCode);
        }
    }

    @Override
    public void onInterstitialLoaded() {
        interstitial.mCurrentInterstitialState = FluteInterstitial.InterstitialState.READY;
        if (interstitial.getInterstitialAdListener() != null) {
            interstitial.getInterstitialAdListener().onInterstitialLoaded(interstitial);
        }
    }

    @Override
    public void onInterstitialFailed(TradPlusErrorCode errorCode) {
        Log.d("AdViewController", customAdSource + " failed: " + errorCode + " " + errorCode.getCode()
                + " " + errorCode.getErrormessage());
        // The code is mapped by constant name. A TradPlusErrorCode with no FluteErrorCode constant
        // of the same name makes valueOf throw. The network's own code and message are only
        // logged.
        fail(FluteErrorCode.valueOf(errorCode.name()));
    }

    @Override
    public void onInterstitialShown() {
        if (interstitial.getInterstitialAdListener() != null) {
            interstitial.getInterstitialAdListener().onInterstitialShown(interstitial);
        }
    }

    @Override
    public void onInterstitialClicked() {
        if (interstitial.getInterstitialAdListener() != null) {
            interstitial.getInterstitialAdListener().onInterstitialClicked(interstitial);
        }
    }

    @Override
    public void onInterstitialDismissed() {
        // Dismissal returns the slot to IDLE, as failure does. Only a successful load sets READY.
        interstitial.mCurrentInterstitialState = FluteInterstitial.InterstitialState.IDLE;
        if (interstitial.getInterstitialAdListener() != null) {
            interstitial.getInterstitialAdListener().onInterstitialDismissed(interstitial);
        }
    }

    @Override
    public void onInterstitialRewarded(String currencyName, int amount) {
        if (interstitial.getInterstitialAdListener() != null) {
            interstitial.getInterstitialAdListener().onInterstitialRewarded(interstitial, currencyName, amount);
        }
    }
}
