/*
 * Loads and shows Tapjoy interstitial ads behind the TradPlus custom-event interface.
 * loadInterstitial reads the app, placement and SDK key settings from the server extras and
 * registers the caller's listener with the callback router under the placement id. It then either
 * connects the Tapjoy SDK first, or requests content straight away when Tapjoy is already
 * connected or AppKeyManager already records the key. placementListener turns Tapjoy placement
 * events into calls on the listener found by placement name. isReadyInterstitial and
 * showInterstitial both depend on mPlacement, which is set only once content is requested.
 */
package com.tradplus.ads.tapjoy;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.tapjoy.TJActionRequest;
import com.tapjoy.TJConnectListener;
import com.tapjoy.TJError;
import com.tapjoy.TJPlacement;
import com.tapjoy.TJPlacementListener;
import com.tapjoy.Tapjoy;
import com.tradplus.ads.common.LifecycleListener;
import com.tradplus.ads.mobileads.CustomEventInterstitial;
import com.tradplus.ads.mobileads.TradPlus;
import com.tradplus.ads.mobileads.TradPlusErrorCode;
import com.tradplus.ads.mobileads.util.AppKeyManager;

import java.lang.ref.WeakReference;
import java.util.Hashtable;
import java.util.Map;

public class TapJoyInterstitial extends CustomEventInterstitial {
    /**
     * Keys looked up in the server extras during loadInterstitial.
     */
    public static final String VIDEO_TYPE_KEY = "vedioType";
    public static final String AMOUNT_KEY = "amount";
    public static final String CURRENCY_NAME_KEY = "currencyName";
    public static final String PASS_SCAN_KEY = "passScan";
    /**
     * Tapjoy SDK key passed to connect, and recorded in AppKeyManager under INTERSTITIAL once a
     * connect succeeds.
     */
    private String mSdkKey;

    private WeakReference<Context> contextWeakReference;
    private String appId;
    private String placementId;
    /**
     * Router holding the listener for each placement id; every callback in this class reaches the
     * TradPlus listener through it.
     */
    private TapjoyInterstitialCallbackRouter tapjoyInterstitialCallbackRouter;
    private long mAdLoadTimeStamp;
    private TJPlacement examplePlacement;
    /**
     * Stays null until content is requested, and also when connect fails; while null,
     * isReadyInterstitial returns false and showInterstitial reports SHOW_FAILED.
     */
    private TJPlacement mPlacement;
    private TradPlusErrorCode tradPlusErrorCode;
    private String mAdUnitId;
    private String mParams;

    private String mVideoType;
    private String mAmount;
    private String mCurrencyName;
    private String mPassScan;


    @Override
    protected void loadInterstitial(final Context context, CustomEventInterstitialListener customEventInterstitialListener, Map<String, Object> localExtras, Map<String, String> serverExtras) {
        contextWeakReference = new WeakReference<Context>(context);
        mAdLoadTimeStamp = System.currentTimeMillis();
        // Both appId and placementId must be present as keys. If either is missing, the load ends
        // at once with ADAPTER_CONFIGURATION_ERROR, and no listener is registered and no connect
        // is made.
        if(extrasAreValid(serverExtras)) {
            appId = serverExtras.get("appId");
            placementId = serverExtras.get("placementId");

            mVideoType = serverExtras.get(VIDEO_TYPE_KEY);
            mCurrencyName = serverExtras.get(CURRENCY_NAME_KEY);
            mAmount = serverExtras.get(AMOUNT_KEY);
            mPassScan = serverExtras.get(PASS_SCAN_KEY);
            mSdkKey = serverExtras.get("Sdk_Key");
            // localExtras must be non-null on this path because it is read without a check.
            mAdUnitId = (String) localExtras.get("com_mopub_ad_unit_id");
            mParams = serverExtras.toString();

        } else {
            customEventInterstitialListener.onInterstitialFailed(TradPlusErrorCode.ADAPTER_CONFIGURATION_ERROR);
            return ;
        }

        tapjoyInterstitialCallbackRouter = TapjoyInterstitialCallbackRouter.getInstance();
        // The listener must be registered before any Tapjoy call, since connect and placement
        // callbacks look it up by placement id.
        tapjoyInterstitialCallbackRouter.addListener(placementId, customEventInterstitialListener);
        Hashtable<String, Object> connectFlags = new Hashtable<String, Object>();
        connectFlags.put("TJC_OPTION_USER_ID", "true");
        // connect first unless the SDK is already up for this key
        if (!Tapjoy.isConnected() && !AppKeyManager.getInstance().isInited(mSdkKey, AppKeyManager.AdType.INTERSTITIAL)) {
            // GDPR settings are applied only on the connect path and before connect. context must
            // be an Activity here because it is cast.
            suportGDPR(context,localExtras);
            initTapJoyData((Activity)context, connectFlags);
        } else {
            // Tapjoy is already usable, so a new placement is requested directly; its outcome
            // arrives through placementListener.
            mPlacement = Tapjoy.getPlacement(placementId, placementListener);
            mPlacement.requestContent();
        }
    }


    @Override
    protected boolean isReadyInterstitial() {
        // check tapjoy class is isContentAvailable
        if (mPlacement == null)
            return false;
        return mPlacement.isContentAvailable();
    }

    @Override
    protected void showInterstitial() {
        // Without a placement there is nothing to show, so the failure goes to the registered
        // listener instead, if there is one.
        if (mPlacement != null) {
            mPlacement.showContent();
        } else {
            if (tapjoyInterstitialCallbackRouter.getListener(placementId) != null) {
                tapjoyInterstitialCallbackRouter.getListener(placementId).onInterstitialFailed(TradPlusErrorCode.SHOW_FAILED);
            }
        }
    }

    @Override
    protected void onInvalidate() {

    }

    @Override
    protected LifecycleListener getLifecycleListener() {
        return null;
    }

    private boolean extrasAreValid(Map<String, String> serverExtras) {
        return serverExtras.containsKey("appId")
                && serverExtras.containsKey("placementId");
    }

    /**
     * Callbacks find the listener by placement.getName(), so they reach it only when that name
     * equals the placementId used as the router key. When no listener is found, the event is
     * dropped.
     */
    TJPlacementListener placementListener = new TJPlacementListener() {

        public void onRequestSuccess(TJPlacement placement) {
            // A request can succeed with nothing to show. That case is reported as
            // NETWORK_NO_FILL, while available content is reported later through onContentReady.
            if (!placement.isContentAvailable()) {
                Log.d("TradPlus", "Tapjoy request call failed" + "，the placementId is " + placementId);
                if (tapjoyInterstitialCallbackRouter.getListener(placement.getName()) != null) {
                    tapjoyInterstitialCallbackRouter.getListener(placement.getName()).onInterstitialFailed(TradPlusErrorCode.NETWORK_NO_FILL);
                }
            }
        }

        public void onRequestFailure(TJPlacement placement, TJError error) {
            Log.d("TradPlus", "Tapjoy request call failed" + "，the placementId is " + placementId);
             if(tapjoyInterstitialCallbackRouter.getListener(placement.getName()) != null) {
                 // TapjoyErrorUtil builds the reported code from NETWORK_NO_FILL and the Tapjoy
                 // error.
                 tapjoyInterstitialCallbackRouter.getListener(placement.getName()).onInterstitialFailed(TapjoyErrorUtil.getTradPlusErrorCode(TradPlusErrorCode.NETWORK_NO_FILL, error));
             }
        }

        public void onContentReady(TJPlacement placement) {
            Log.d("TradPlus", "Tapjoy interstitial ad loaded successfully，the placementId is "  + placementId);
            if (tapjoyInterstitialCallbackRouter.getListener(placement.getName()) != null) {
                tapjoyInterstitialCallbackRouter.getListener(placement.getName()).onInterstitialLoaded();
            }
        }

        public void onContentShow(TJPlacement placement) {
            Log.d("TradPlus", "Showing Tapjoy interstitial ad，the placementId is "  + placementId);
            if (tapjoyInterstitialCallbackRouter.getListener(placement.getName()) != null) {
                tapjoyInterstitialCallbackRouter.getListener(placement.getName()).onInterstitialShown();
            }
        }

        public void onContentDismiss(TJPlacement placement) {
            Log.d("TradPlus", "Tapjoy interstitial ad closed，the placementId is "  + placementId);
            if (tapjoyInterstitialCallbackRouter.getListener(placement.getName()) != null) {
                tapjoyInterstitialCallbackRouter.getListener(placement.getName()).onInterstitialDismissed();
            }
        }

        // Purchase and reward requests are ignored for interstitials.
        public void onPurchaseRequest(TJPlacement placement, TJActionRequest request, String s) {
        }

        public void onRewardRequest(TJPlacement placement, TJActionRequest request, String s, int i) {
        }

        public void onClick(TJPlacement placement) {
            Log.d("TradPlus", "Tapjoy interstitial ad clicked，the placementId is "  + placementId);
            if (tapjoyInterstitialCallbackRouter.getListener(placement.getName()) != null) {
                tapjoyInterstitialCallbackRouter.getListener(placement.getName()).onInterstitialClicked();
            }
        }


    };


    /**
     * Sets the TradPlus user id (only when non-empty) and the activity before connecting. On
     * success the placement is requested, and a non-empty SDK key is recorded so that later loads
     * skip connect. An empty key is never recorded, so each load with it connects again unless
     * Tapjoy reports it is connected.
     */
    private void initTapJoyData(final Activity activity, Hashtable<String, Object> connectFlags) {
        if (TradPlus.getUserId() != null && TradPlus.getUserId().length() > 0) {
            Tapjoy.setUserID(TradPlus.getUserId());
        }
        Tapjoy.setActivity(activity);
        Tapjoy.connect(activity, mSdkKey, connectFlags, new TJConnectListener() {
            @Override
            public void onConnectSuccess() {
                Log.d("TradPlus", "Tapjoy connect success，placementId is "  + placementId);
                mPlacement = Tapjoy.getPlacement(placementId, placementListener);
                mPlacement.requestContent();
                if(!TextUtils.isEmpty(mSdkKey)){
                    AppKeyManager.getInstance().addAppKey(mSdkKey, AppKeyManager.AdType.INTERSTITIAL);
                }
            }

            @Override
            public void onConnectFailure() {
                Log.d("TradPlus", "Tapjoy connect call failed，placementId is "  + placementId);
                // A failed connect is reported as INIT_FAILED with a fixed message, through the
                // listener registered for this placement id.
                tradPlusErrorCode = TradPlusErrorCode.INIT_FAILED;
                tradPlusErrorCode.setErrormessage("Tapjoy connect call failed");
                tapjoyInterstitialCallbackRouter.getListener(placementId).onInterstitialFailed(tradPlusErrorCode);

            }
        });
    }

    /**
     * Acts only when localExtras holds both gdpr_consent (read as an Integer) and isue (read as a
     * boolean). A gdpr_consent of 0 sets Tapjoy user consent to "1", and any other value sets "0".
     * isue goes to subjectToGDPR as is. For example, gdpr_consent 0 with isue true gives consent
     * "1" and subjectToGDPR(true).
     */
    private void suportGDPR(Context context, Map<String, Object> localExtras) {
        if (localExtras != null && localExtras.size() > 0 && localExtras.containsKey("gdpr_consent")&&localExtras.containsKey("isue")) {
            boolean gdprApplicable = ((Integer) localExtras.get("gdpr_consent")).intValue() == 0;
            boolean isue = (boolean) localExtras.get("isue");
            Log.i("gdpr", "suportGDPR: " + gdprApplicable+":isUe:"+isue);
            Tapjoy.setUserConsent(gdprApplicable ? "1" : "0");
            Tapjoy.subjectToGDPR(isue);
        }
    }




}
