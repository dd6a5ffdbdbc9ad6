/*
 * Each slot keeps its lifecycle in the public mCurrentInterstitialState and forwards work to the
 * single AdViewController held in its FluteInterstitialView. load acts only from IDLE, show only
 * from READY, and destroy acts from any state. Ad position, placement id and listener are plain
 * fields the caller sets, while pause and resume pass straight through to the controller.
 */
package com.cybevik.ads.mobileads;

import android.app.Activity;

import com.tradplus.ads.mobileads.AdViewController;

/**
 * One slot of a unit's waterfall. Its AdViewController loads the network of the waterfall entry
 * at the slot's ad position; creating a slot loads nothing.
 */
public class FluteInterstitial
{
    public enum InterstitialState
    {
        IDLE, LOADING, READY, SHOWING, DESTROYED
    }

    public interface InterstitialAdListener
    {
        void onInterstitialLoaded(FluteInterstitial interstitial);

        void onInterstitialFailed(FluteInterstitial interstitial, FluteErrorCode errorCode);

        void onInterstitialShown(FluteInterstitial interstitial);

        void onInterstitialClicked(FluteInterstitial interstitial);

        void onInterstitialDismissed(FluteInterstitial interstitial);

        void onInterstitialRewarded(FluteInterstitial interstitial, String label, int amount);
    }

    /**
     * Holds the slot's AdViewController.
     */
    public static class FluteInterstitialView
    {
        private final AdViewController mAdViewController;

        FluteInterstitialView(AdViewController adViewController)
        {
            mAdViewController = adViewController;
        }

        public AdViewController getAdViewController()
        {
            return mAdViewController;
        }
    }

    private final String mAdUnitId;
    private final FluteInterstitialView mInterstitialView;
    private int mAdPosition;
    private String mPlacementId;
    private InterstitialAdListener mInterstitialAdListener;
    /**
     * Set by the AdViewController as its network reports back.
     */
    public InterstitialState mCurrentInterstitialState = InterstitialState.IDLE;

    public FluteInterstitial(Activity activity, String unitId)
    {
        mAdUnitId = unitId;
        // The controller receives this slot while the position is 0 and the placement id and
        // listener are null; only the unit id is already assigned.
        mInterstitialView = new FluteInterstitialView(new AdViewController(activity, this));
    }

    public String getAdUnitId()
    {
        return mAdUnitId;
    }

    public int getAdPosition()
    {
        return mAdPosition;
    }

    public void setAdPosition(int adPosition)
    {
        mAdPosition = adPosition;
    }

    public String getPlacementId()
    {
        return mPlacementId;
    }

    public void setPlacementId(String placementId)
    {
        mPlacementId = placementId;
    }

    public InterstitialAdListener getInterstitialAdListener()
    {
        return mInterstitialAdListener;
    }

    public void setInterstitialAdListener(InterstitialAdListener listener)
    {
        mInterstitialAdListener = listener;
    }

    public FluteInterstitialView getMoPubInterstitialView()
    {
        return mInterstitialView;
    }

    public boolean isReady()
    {
        // A slot that is SHOWING counts as not ready, so show cannot start twice.
        return mCurrentInterstitialState == InterstitialState.READY;
    }

    /**
     * Starts a load only when the slot is idle; a slot that is loading or ready is left alone.
     */
    public void load()
    {
        // Within this class IDLE is only the starting state, so a slot loads from here at most
        // once unless the state is set back to IDLE elsewhere; a destroyed slot is ignored.
        if (mCurrentInterstitialState == InterstitialState.IDLE)
        {
            // LOADING is set before loadAd so that a state the controller sets during that call is
            // not overwritten afterwards.
            mCurrentInterstitialState = InterstitialState.LOADING;
            mInterstitialView.getAdViewController().loadAd();
        }
    }

    public void show()
    {
        if (isReady())
        {
            // Likewise, SHOWING is set before showAd, so a state reported during that call stands.
            mCurrentInterstitialState = InterstitialState.SHOWING;
            mInterstitialView.getAdViewController().showAd();
        }
    }

    public void destroy()
    {
        // Set first and unconditionally, so load and show both ignore the slot from here on.
        mCurrentInterstitialState = InterstitialState.DESTROYED;
        mInterstitialView.getAdViewController().invalidate();
    }

    public void onPause()
    {
        mInterstitialView.getAdViewController().pause();
    }

    public void onResume()
    {
        mInterstitialView.getAdViewController().resume();
    }
}
