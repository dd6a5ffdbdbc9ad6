/*
 * Adapts AdColony interstitial and rewarded video ads to the TradPlus custom interstitial
 * contract. loadInterstitial checks the server extras and registers the reward parameters and the
 * caller's listener in the shared callback router, keyed by zone ID. It configures the AdColony
 * SDK once per app ID, then requests an ad with the listener field. Each AdColony callback looks
 * up the listener for its event's zone ID and forwards load, failure, show and dismiss events. The
 * filled ad is kept in mAdColonyInterstitial, which readiness checks and showInterstitial read, so
 * a load must come before a show.
 */
package com.tradplus.ads.adcolony;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyAdOptions;
import com.adcolony.sdk.AdColonyAppOptions;
import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyInterstitialListener;
import com.adcolony.sdk.AdColonyReward;
import com.adcolony.sdk.AdColonyRewardListener;
import com.adcolony.sdk.AdColonyZone;
import com.tradplus.ads.common.BaseLifecycleListener;
import com.tradplus.ads.common.LifecycleListener;
import com.tradplus.ads.mobileads.CustomEventInterstitial;
import com.tradplus.ads.mobileads.PidRewardPara;
import com.tradplus.ads.mobileads.TradPlusErrorCode;
import com.tradplus.ads.mobileads.util.AppKeyManager;

import java.lang.ref.WeakReference;
import java.util.Map;

public class AdcolonyInterstitialVideo extends CustomEventInterstitial {

    /**
     * Server-extras key whose comma-separated zone list is split and passed whole to
     * AdColony.configure, as opposed to the single placement zone requested.
     */
    public static final String ADCOLONY_ZONE_ID = "adcolonyZ";

    public static final String ZONE_ID_KEY = "placementId";
    /**
     * A value equal to "rewarded", ignoring case, makes loadInterstitial install an AdColony
     * reward listener.
     */
    public static final String VIDEO_TYPE_KEY = "vedioType";
    public static final String CURRENCY_NAME_KEY = "currencyName";
    public static final String AMOUNT_KEY = "amount";

    private String appId;

    private String zoneId;

    private String mVideoType;

    private String mCurrencyName;

    private String mAmount;

    private String mAdUnitId;

    private String zoneIds;

    private String mParams;

    /**
     * Set only in onRequestFilled, so it stays null until a fill arrives.
     */
    private AdColonyInterstitial mAdColonyInterstitial;

    /**
     * Obtained during loadInterstitial, so the lifecycle listener and showInterstitial depend on a
     * prior load having run.
     */
    private AdcolonyInterstitialCallbackRouter adcolonyInterstitialCallbackRouter;

    private WeakReference<Context> contextWeakReference;

    private TradPlusErrorCode tradPlusErrorCode;

    private long mAdLoadTimeStamp;

    /**
     * The same default options object goes to every request this instance makes.
     */
    final AdColonyAdOptions adOptions = new AdColonyAdOptions();

    /**
     * The app ID, the placement and the comma-separated zone list under ADCOLONY_ZONE_ID must all
     * be given.
     */
    private boolean extrasAreValid(Map<String, String> serverExtras) {
        return serverExtras.containsKey("appId") && serverExtras.containsKey(ZONE_ID_KEY) && serverExtras.containsKey(ADCOLONY_ZONE_ID);
    }

    /**
     * GDPR values are applied only when both "gdpr_consent" and "isue" are present; the values are
     * cast, so they must be an Integer and a Boolean. For example, gdpr_consent 0 sets consent
     * string "1" with GDPR required, and any other number sets "0" with GDPR not required.
     */
    private AdColonyAppOptions suportGDPR(Map<String, Object> localExtras){
        AdColonyAppOptions app_options = new AdColonyAppOptions();
        if (localExtras != null && localExtras.size() > 0
                && localExtras.containsKey("gdpr_consent") && localExtras.containsKey("isue")){

            Log.i("adcolony gdpr", "suportGDPR: " + ((int) localExtras.get("gdpr_consent") == 0) + ":isUe:" + (boolean)localExtras.get("isue"));

            if ((int)localExtras.get("gdpr_consent") == 0){
                app_options.setGDPRConsentString("1");
                app_options.setGDPRRequired(true);
            }else{
                app_options.setGDPRConsentString("0");
                app_options.setGDPRRequired(false);
            }
        }
        return app_options;
    }
    @Override
    protected LifecycleListener getLifecycleListener() {
        // When the activity resumes, a loaded ad that has expired is reported to its zone's
        // listener as a no-fill.
        return new BaseLifecycleListener() {


            @Override
            public void onResume(@NonNull Activity activity) {
                if (mAdColonyInterstitial != null && mAdColonyInterstitial.isExpired()){
                    // mAdColonyInterstitial is non-null only after a fill from a load, and that
                    // load also set the router.
                    if (adcolonyInterstitialCallbackRouter.getListener(mAdColonyInterstitial.getZoneID()) != null){
                        adcolonyInterstitialCallbackRouter.getListener(mAdColonyInterstitial.getZoneID()).onInterstitialFailed(TradPlusErrorCode.NETWORK_NO_FILL);
                    }
                }
            }
        };
    }

    /**
     * Expiry is checked at call time, so an ad that was ready earlier can later return false.
     */
    protected boolean hasAdAvailable() {
        if (mAdColonyInterstitial != null && !mAdColonyInterstitial.isExpired()) {
           return true;
        } else {
            return false;
        }
    }

    @Override
    protected boolean isReadyInterstitial() {
        return hasAdAvailable();
    }

    @Override
    protected void loadInterstitial(Context context, CustomEventInterstitialListener listener, Map<String, Object> localExtras, Map<String, String> serverExtras) {
        // The context is held weakly so this adapter does not keep it alive.
        contextWeakReference = new WeakReference<>(context);
        mAdLoadTimeStamp = System.currentTimeMillis();

        if (extrasAreValid(serverExtras)) {

            appId = serverExtras.get("appId");
            zoneId = serverExtras.get(ZONE_ID_KEY);
            mVideoType = serverExtras.get(VIDEO_TYPE_KEY);
            mCurrencyName = serverExtras.get(CURRENCY_NAME_KEY);
            mAmount = serverExtras.get(AMOUNT_KEY);
            zoneIds = serverExtras.get(ADCOLONY_ZONE_ID);
            // localExtras must be non-null here, because it is read without a check.
            mAdUnitId = (String) localExtras.get("com_mopub_ad_unit_id");
            mParams = serverExtras.toString();
            adcolonyInterstitialCallbackRouter = AdcolonyInterstitialCallbackRouter.getInstance();


            // Reward parameters are stored under the placement zone before the request, so
            // onReward can find them by the reward's zone ID.
            AdcolonyPidRewardPara rewardPara = new AdcolonyPidRewardPara(mCurrencyName, mAmount);
            adcolonyInterstitialCallbackRouter.addPidListener(zoneId, rewardPara);

            // For example, "z1,z2" becomes ["z1","z2"], and every listed zone is passed to
            // configure.
            String[] zoneIdArray = zoneIds.split(",");
            // The configure step runs once per app ID across instances. The app key is recorded
            // only when appId and zoneId are both non-empty; otherwise the next load configures
            // again.
            if (!AppKeyManager.getInstance().isInited(appId, AppKeyManager.AdType.SHARE)) {
                //support GDPR
                // The context passed to the load must be an Activity, or this cast throws.
                AdColony.configure((Activity) context, suportGDPR(localExtras), appId, zoneIdArray);
                if (!TextUtils.isEmpty(appId)&&!TextUtils.isEmpty(zoneId)){
                    AppKeyManager.getInstance().addAppKey(appId, AppKeyManager.AdType.SHARE);
                }

            }

            // The reward listener finds its target through the router by the reward's zone ID, not
            // through this instance's fields.
            if ("rewarded".equalsIgnoreCase(mVideoType)) {
                AdColony.setRewardListener(new AdColonyRewardListener() {
                    @Override
                    public void onReward(AdColonyReward adColonyReward) {
                        // Only successful rewards are forwarded; failed ones are dropped without
                        // notice.
                        if (adColonyReward.success()) {
                            Log.d("TradPlus", "AdColonyReward rewardedvideo ad onVideoComplete.");
                            if (adcolonyInterstitialCallbackRouter.getAdcolonyPidRewardPara(adColonyReward.getZoneID()) != null){
                                String currency = adcolonyInterstitialCallbackRouter.getAdcolonyPidRewardPara(adColonyReward.getZoneID()).getCurrency();

                                String amount = adcolonyInterstitialCallbackRouter.getAdcolonyPidRewardPara(adColonyReward.getZoneID()).getAmount();

                                // A stored amount that is missing or not a whole number gives 0.
                                adcolonyInterstitialCallbackRouter.getListener(adColonyReward.getZoneID()).onInterstitialRewarded(currency, PidRewardPara.parseAmount(amount));
                            }
                        }
                    }
                });
            }
            // The listener is registered before the request, so that AdColony callbacks can find
            // it by zone ID.
            adcolonyInterstitialCallbackRouter.addListener(zoneId, listener);
            // this.listener is the AdColonyInterstitialListener field, not the
            // CustomEventInterstitialListener parameter.
            AdColony.requestInterstitial(zoneId, this.listener, adOptions);
        } else {
            // Missing keys fail at once, without calling AdColony.
            listener.onInterstitialFailed(TradPlusErrorCode.ADAPTER_CONFIGURATION_ERROR);
        }
    }

    /**
     * Nothing is released; the router keeps its registered entries.
     */
    @Override
    protected void onInvalidate() {

    }

    @Override
    protected void showInterstitial() {
        // An expired ad reports SHOW_FAILED only when reward parameters exist for its zone. If
        // nothing was ever filled, the call does nothing.
        if (hasAdAvailable()){
            mAdColonyInterstitial.show();
        }else if (mAdColonyInterstitial != null){
            if (adcolonyInterstitialCallbackRouter.getAdcolonyPidRewardPara(mAdColonyInterstitial.getZoneID()) != null){
                adcolonyInterstitialCallbackRouter.getListener(mAdColonyInterstitial.getZoneID()).onInterstitialFailed(TradPlusErrorCode.SHOW_FAILED);
            }
        }
    }

    /**
     * Events reach the listener registered for the event's zone in the shared router, which is not
     * necessarily the one passed to this instance's last load.
     */
    final AdColonyInterstitialListener listener = new AdColonyInterstitialListener() {

        @Override
        public void onRequestFilled(final AdColonyInterstitial adColonyInterstitial) {
            // The ad is stored before the loaded callback fires, so a readiness check inside that
            // callback returns true.
            mAdColonyInterstitial = adColonyInterstitial;
            Log.d("TradPlus", "AdColony rewardedvideo ad loaded successfully.");
            if (adcolonyInterstitialCallbackRouter.getListener(adColonyInterstitial.getZoneID()) != null){
                adcolonyInterstitialCallbackRouter.getListener(adColonyInterstitial.getZoneID()).onInterstitialLoaded();
            }

        }

        // Expiry is handled instead by the isExpired checks in hasAdAvailable and onResume.
        @Override
        public void onExpiring(final AdColonyInterstitial adColonyInterstitial) {

        }

        @Override
        public void onRequestNotFilled(final AdColonyZone adColonyZone) {
            Log.d("TradPlus", "AdColony rewardedvideo ad has no filled.");
            // The no-fill code is given the message "No Fill" before it is forwarded.
            tradPlusErrorCode = TradPlusErrorCode.NETWORK_NO_FILL;
            tradPlusErrorCode.setErrormessage("No Fill");
            if (adcolonyInterstitialCallbackRouter.getListener(adColonyZone.getZoneID()) != null){
                adcolonyInterstitialCallbackRouter.getListener(adColonyZone.getZoneID()).onInterstitialFailed(tradPlusErrorCode);
            }
        }

        @Override
        public void onOpened(final AdColonyInterstitial adColonyInterstitial) {
            Log.d("TradPlus", "Showing AdColony rewardedvideo ad.");
            if (adcolonyInterstitialCallbackRouter.getListener(adColonyInterstitial.getZoneID()) != null){
                adcolonyInterstitialCallbackRouter.getListener(adColonyInterstitial.getZoneID()).onInterstitialShown();
            }

        }

        @Override
        public void onClosed(final AdColonyInterstitial adColonyInterstitial) {
            Log.d("TradPlus", "AdColony rewardedvideo ad closed.");
            if (adcolonyInterstitialCallbackRouter.getListener(adColonyInterstitial.getZoneID()) != null){
                adcolonyInterstitialCallbackRouter.getListener(adColonyInterstitial.getZoneID()).onInterstitialDismissed();
            }
        }

    };
}
