/*
 * Bridges a FluteInterstitialExt ad unit to Unity as a rewarded video. It reuses the interstitial
 * listener callbacks but emits RewardedVideo events, and it also forwards rewards. The ad object
 * is created on the first request, and its CanLoadListener attaches this plugin and starts the
 * first load. Later requests reload directly. show runs through runSafelyOnUiThread. Every event
 * carries the ad unit id, and the reward event adds the label and the amount as text.
 */
package com.cybevik.ads.unity;

import com.cybevik.ads.mobileads.FluteErrorCode;
import com.cybevik.ads.mobileads.FluteInterstitial;
import com.cybevik.ads.mobileads.FluteInterstitialExt;
import com.cybevik.ads.network.CanLoadListener;

public class RewardedVideoUnityPlugin extends FluteUnityPlugin implements FluteInterstitial.InterstitialAdListener{

    /**
     * Package-private, unlike the interstitial plugin's field. It stays null until the first
     * request.
     */
    FluteInterstitialExt mFluteInterstitial;

    public RewardedVideoUnityPlugin(String adUnitId) {
        super(adUnitId);
    }

    public void request(String placementId) {
        // The given placementId is dropped and a single space is passed instead.
        request(" ", null);
    }

    /**
     * Neither placementId nor keywords is used; only mAdUnitId from the constructor reaches the
     * ad.
     */
    public void request(String placementId, String keywords) {
        if (mFluteInterstitial == null) {
            mFluteInterstitial = new FluteInterstitialExt(getActivity(), mAdUnitId, new CanLoadListener() {
                @Override
                public void canLoad() {
                    // The field is set only after the constructor returns, so a canLoad call made
                    // during construction skips loading.
                    if(mFluteInterstitial != null){
                        mFluteInterstitial.setInterstitialAdListener(RewardedVideoUnityPlugin.this);
                        mFluteInterstitial.load();
                    }
                }
            });
        } else {
            // The listener is already attached from the first canLoad, so this just reloads.
            mFluteInterstitial.load();
        }
    }

    /**
     * Returns false until a request has created the ad object.
     */
    public boolean isReady() {
        if (mFluteInterstitial == null) {
            return false;
        }

        return mFluteInterstitial.isReady();
    }

    public void show() {
        // Dispatched to the UI thread, so the ad must already exist from an earlier request.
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
    public void onInterstitialLoaded (FluteInterstitial fluteInterstitial) {
        UnityEvent.RewardedVideoLoaded.Emit(fluteInterstitial.getAdUnitId());
    }

    @Override
    public void onInterstitialFailed(FluteInterstitial interstitialAd, FluteErrorCode errorCode) {
        // The error code is sent as text next to the ad unit id.
        UnityEvent.RewardedVideoFailed.Emit(interstitialAd.getAdUnitId(), errorCode.toString());
    }

    @Override
    public void onInterstitialShown(FluteInterstitial interstitialAd) {
        UnityEvent.RewardedVideoShown.Emit(interstitialAd.getAdUnitId());
    }

    @Override
    public void onInterstitialClicked(FluteInterstitial interstitialAd) {
        UnityEvent.RewardedVideoClicked.Emit(interstitialAd.getAdUnitId());
    }

    @Override
    public void onInterstitialDismissed(FluteInterstitial interstitialAd) {
        UnityEvent.RewardedVideoDismissed.Emit(interstitialAd.getAdUnitId());
    }

    @Override
    public void onInterstitialRewarded(FluteInterstitial interstitial, String label, int amount) {
        // The amount is converted to text so that every Emit argument is a string, for example 5
        // becomes "5".
        UnityEvent.RewardedVideoReceivedReward.Emit(interstitial.getAdUnitId(), label, String.valueOf(amount));
    }
}
