/*
 * Adapts a MoPub rewarded video to TradPlus's interstitial contract. loadInterstitial takes the
 * placement id from the server extras and, if needed, starts the MoPub SDK for that unit.
 * startLoad then registers this object as MoPub's rewarded-video listener. It also stores the
 * TradPlus listener and the reward parameters in the callback router under the unit id, and only
 * then requests the ad. MoPub callbacks carry a unit id and are sent on to whatever listener the
 * router holds for it: start becomes shown, close becomes dismissed, completion becomes rewarded,
 * and load and click events pass through. showInterstitial and isReadyInterstitial use the unit id
 * stored at load.
 */
package com.tradplus.ads.mopub;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.mopub.common.MoPub;
import com.mopub.common.MoPubReward;
import com.mopub.common.SdkConfiguration;
import com.mopub.common.SdkInitializationListener;
import com.mopub.common.privacy.PersonalInfoManager;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubRewardedVideoListener;
import com.mopub.mobileads.MoPubRewardedVideoManager;
import com.mopub.mobileads.MoPubRewardedVideos;
import com.tradplus.ads.common.LifecycleListener;
import com.tradplus.ads.mobileads.CustomEventInterstitial;
import com.tradplus.ads.mobileads.PidRewardPara;
import com.tradplus.ads.mobileads.TradPlusErrorCode;
import com.tradplus.ads.mobileads.util.AppKeyManager;

import java.util.Map;
import java.util.Set;

public class MoPubTwitterInterstitialVideo extends CustomEventInterstitial implements MoPubRewardedVideoListener {
    /**
     * Server-extras keys for the reward currency and amount. They are saved at load and reported
     * only when a video completes.
     */
    public static final String CURRENCY_NAME_KEY = "currencyName";
    public static final String AMOUNT_KEY = "amount";
    /**
     * Set only when loadInterstitial passes validation. isReadyInterstitial and showInterstitial
     * read it, so they rely on an earlier load.
     */
    private String mAdUnitId;
    private String mCurrencyName;
    private String mAmount;



    /**
     * Accepts only a present, non-empty placementId. A missing key gives null and {"placementId":
     * ""} gives length 0. Both fail, and the load reports ADAPTER_CONFIGURATION_ERROR.
     */
    private boolean extrasAreValid(Map<String, String> serverExtras) {
        final String adUnitId = serverExtras.get("placementId");
        return (adUnitId != null && adUnitId.length() > 0);
    }

    /**
     * Holds the TradPlus listener and the reward parameters per unit id. Callbacks look them up by
     * the id MoPub passes rather than by this object's fields.
     */
    private MopubInterstitialCallbackRouter mopubInterstitialCallbackRouter;
    @Override
    protected LifecycleListener getLifecycleListener() {
        return null;
    }

    @Override
    protected boolean isReadyInterstitial() {
        // Readiness comes from MoPub's per-unit cache, not from any flag kept here.
        return MoPubRewardedVideos.hasRewardedVideo(mAdUnitId);
    }

    @Override
    protected void loadInterstitial(final Context context, final CustomEventInterstitialListener customEventInterstitialListener, Map<String, Object> localExtras, Map<String, String> serverExtras) {
        // Assigned before validation, so the router field is set even when the configuration is
        // rejected and showInterstitial can still query it.
        mopubInterstitialCallbackRouter = MopubInterstitialCallbackRouter.getInstance();
        if (extrasAreValid(serverExtras)) {
            mAdUnitId = serverExtras.get("placementId");
            // Currency and amount may be absent and are stored as null. They are parsed only when
            // a completion arrives.
            mCurrencyName = serverExtras.get(MoPubTwitterInterstitialVideo.CURRENCY_NAME_KEY);
            mAmount = serverExtras.get(MoPubTwitterInterstitialVideo.AMOUNT_KEY);
            // The SDK is initialized once per unit id for this ad type. The unit is recorded only
            // after initialization finishes, and loading waits for that callback. Consent is
            // applied then too, because the consent manager exists only once the SDK is up.
            if(!AppKeyManager.getInstance().isInited(mAdUnitId, AppKeyManager.AdType.INTERSTITIALVIDEO)) {
                MoPub.initializeSdk(context, new SdkConfiguration.Builder(mAdUnitId).build(), new SdkInitializationListener() {
                    @Override
                    public void onInitializationFinished() {
                        suportGDPR(context, localExtras);
                        if(!TextUtils.isEmpty(mAdUnitId)){
                            AppKeyManager.getInstance().addAppKey(mAdUnitId, AppKeyManager.AdType.INTERSTITIALVIDEO);
                        }
                        startLoad(customEventInterstitialListener);
                    }
                });
            }else{
                // The unit is already recorded as initialized, so the load starts at once with no
                // SDK callback.
                startLoad(customEventInterstitialListener);
            }
        } else {
            // Nothing is stored in the router on this path, so later MoPub callbacks find no
            // listener for this load.
            customEventInterstitialListener.onInterstitialFailed(TradPlusErrorCode.ADAPTER_CONFIGURATION_ERROR);
            return;
        }
    }
    private void startLoad(final CustomEventInterstitialListener customEventInterstitialListener){
        // The router entries must be in place before loadRewardedVideo, because every load, show
        // and reward callback looks them up by unit id.
        MoPubRewardedVideos.setRewardedVideoListener(this);
        mopubInterstitialCallbackRouter.addListener(mAdUnitId, customEventInterstitialListener);
        MoPubPidRewardPara moPubPidRewardPara = new MoPubPidRewardPara(mCurrencyName, mAmount);
        mopubInterstitialCallbackRouter.addPidListener(mAdUnitId,moPubPidRewardPara);
        MoPubRewardedVideos.loadRewardedVideo(mAdUnitId, new MoPubRewardedVideoManager.RequestParameters(""));
    }

    @Override
    protected void onInvalidate() {

    }

    /**
     * Applies consent only when both "gdpr_consent" and "isue" are present, and their values must
     * be an Integer and a Boolean or the casts throw. "isue" is only logged.
     */
    private void suportGDPR(final Context context, Map<String, Object> localExtras){

        if(localExtras!= null && localExtras.size()>0 &&localExtras.containsKey("gdpr_consent") && localExtras.containsKey("isue")){
            // For example, gdpr_consent 0 makes isGDPR true and grants consent, while 1 or any
            // other integer revokes it.
            boolean isGDPR = (Integer) localExtras.get("gdpr_consent") == 0;
            boolean isUe = (boolean)localExtras.get("isue");
            Log.i("gdpr", "suportGDPR: "+isGDPR+":"+"isUe:"+isUe);
            final PersonalInfoManager personalInfoManager = MoPub.getPersonalInformationManager();

            // When MoPub returns no consent manager, nothing is applied.
            if(personalInfoManager!=null) {
                if (isGDPR) {
                    personalInfoManager.grantConsent();
                } else {
                    personalInfoManager.revokeConsent();
                }
            }

        }
    }

    @Override
    public void onRewardedVideoStarted(@NonNull String adUnitId) {
        // The start of playback is reported to TradPlus as the interstitial being shown.
        mopubInterstitialCallbackRouter.getListener(adUnitId).onInterstitialShown();
    }

    @Override
    public void onRewardedVideoPlaybackError(@NonNull String adUnitId, @NonNull MoPubErrorCode errorCode) {

    }

    @Override
    public void onRewardedVideoClosed(@NonNull String adUnitId) {
        // Closing the video is reported as a dismissal.
        mopubInterstitialCallbackRouter.getListener(adUnitId).onInterstitialDismissed();
    }

    /**
     * Fires once for each completed unit. Currency and amount come from the server extras saved at
     * load, not from the MoPub reward. An amount that is missing or not a whole number gives 0.
     */
    @Override
    public void onRewardedVideoCompleted(@NonNull Set<String> adUnitIds, @NonNull MoPubReward reward) {
        for (final String adUnitId:
                adUnitIds) {
            String currency = mopubInterstitialCallbackRouter.getMoPubPidRewardPara(adUnitId).getCurrency();
            String amount = mopubInterstitialCallbackRouter.getMoPubPidRewardPara(adUnitId).getAmount();
            mopubInterstitialCallbackRouter.getListener(adUnitId).onInterstitialRewarded(currency, PidRewardPara.parseAmount(amount));
        }

    }

    @Override
    public void onRewardedVideoLoadSuccess(@NonNull String adUnitId) {
        mopubInterstitialCallbackRouter.getListener(adUnitId).onInterstitialLoaded();
    }

    @Override
    public void onRewardedVideoLoadFailure(@NonNull String adUnitId, @NonNull MoPubErrorCode errorCode) {
        // MoPub's error code is translated by MopubErrorUtil, which is given NETWORK_NO_FILL as
        // the base code.
        mopubInterstitialCallbackRouter.getListener(adUnitId).onInterstitialFailed(MopubErrorUtil.getTradPlusErrorCode(TradPlusErrorCode.NETWORK_NO_FILL, errorCode));
    }

    @Override
    public void onRewardedVideoClicked(@NonNull String adUnitId) {
        mopubInterstitialCallbackRouter.getListener(adUnitId).onInterstitialClicked();
    }

    @Override
    protected void showInterstitial() {

        // Plays only when MoPub has a cached video for the unit. Otherwise SHOW_FAILED goes to the
        // stored listener, if the load ever reached startLoad.
        if(MoPubRewardedVideos.hasRewardedVideo(mAdUnitId)){
            MoPubRewardedVideos.showRewardedVideo(mAdUnitId);
        }else {
            if(mopubInterstitialCallbackRouter.getListener(mAdUnitId)!=null) {
                mopubInterstitialCallbackRouter.getListener(mAdUnitId).onInterstitialFailed(TradPlusErrorCode.SHOW_FAILED);
            }
        }
    }
}
