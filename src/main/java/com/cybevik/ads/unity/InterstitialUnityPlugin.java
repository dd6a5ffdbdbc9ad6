/*
 * Bridges a FluteInterstitialExt ad unit to Unity. Script-side calls request, query, show and
 * destroy the ad, and each lifecycle callback becomes a matching UnityEvent carrying the ad unit
 * id. The ad object is created on the first request, and its CanLoadListener attaches this plugin
 * as listener and triggers the first load. Later requests load again directly. show is dispatched
 * through runSafelyOnUiThread, and reward callbacks emit nothing.
 */
package com.cybevik.ads.unity;

import com.cybevik.ads.mobileads.FluteErrorCode;
import com.cybevik.ads.mobileads.FluteInterstitial;
import com.cybevik.ads.mobileads.FluteInterstitialExt;
import com.cybevik.ads.network.CanLoadListener;

public class InterstitialUnityPlugin extends FluteUnityPlugin
        implements FluteInterstitial.InterstitialAdListener {
    private FluteInterstitialExt mFluteInterstitial;

    public InterstitialUnityPlugin(String adUnitId) {
        super(adUnitId);
    }

    public void request(String placementId) {
        request(placementId, null);
    }

    public void request(String placementId, String keywords) {
        // On the first call only the object is built; loading waits until canLoad fires.
        if (mFluteInterstitial == null) {

            mFluteInterstitial = new FluteInterstitialExt(getActivity(), mAdUnitId, new CanLoadListener() {
                @Override
                public void canLoad() {
                    // The field is assigned only after the constructor returns, so a canLoad call
                    // made during construction finds null and skips the load.
                    if(mFluteInterstitial != null){
                        mFluteInterstitial.setInterstitialAdListener(InterstitialUnityPlugin.this);
                        mFluteInterstitial.load();
                    }
                }
            });
        } else {
            // The listener was already attached by the first canLoad, so a plain reload is enough.
            mFluteInterstitial.load();
        }
    }

    /**
     * Returns false before the first request has created the ad.
     */
    public boolean isReady() {
        if (mFluteInterstitial == null) {
            return false;
        }

        return mFluteInterstitial.isReady();
    }

    public void show() {
        // Runs later on the UI thread, so a prior request must have created the ad.
        runSafelyOnUiThread(new Runnable() {
            @Override
            public void run() {
                mFluteInterstitial.show();
            }
        });
    }

    public void destroy() {
        mFluteInterstitial.destroy();
    }

    // InterstitialAdListener implementation
    @Override
    public void onInterstitialLoaded(FluteInterstitial interstitial) {
        UnityEvent.InterstitialLoaded.Emit(interstitial.getAdUnitId());
    }
    @Override
    public void onInterstitialFailed(FluteInterstitial interstitial, FluteErrorCode errorCode) {
        // The error code is forwarded in its string form alongside the ad unit id.
        UnityEvent.InterstitialFailed.Emit(interstitial.getAdUnitId(), errorCode.toString());
    }
    @Override
    public void onInterstitialShown(FluteInterstitial interstitial) {
        UnityEvent.InterstitialShown.Emit(interstitial.getAdUnitId());
    }
    @Override
    public void onInterstitialClicked(FluteInterstitial interstitial) {
        UnityEvent.InterstitialClicked.Emit(interstitial.getAdUnitId());
    }
    @Override
    public void onInterstitialDismissed(FluteInterstitial interstitial) {
        UnityEvent.InterstitialDismissed.Emit(interstitial.getAdUnitId());
    }
    /**
     * Left empty; interstitials emit no reward event.
     */
    @Override
    public void onInterstitialRewarded(FluteInterstitial interstitial, String label, int amount) {
    }

}
