/*
 * Loads and shows Tapjoy rewarded video ads through the TradPlus interstitial interface.
 * loadInterstitial uses the same connect-or-request flow as TapJoyInterstitial, and also stores
 * per-placement reward settings. It registers both the caller's listener and a
 * TapJoyPidRewardPara, built from the currency name and amount, under the placement id in the
 * callback router. Each placement it creates gets placementListener for load, dismiss and click
 * events, and placementVideoListener for video start, error and completion. Shown is reported on
 * video start, and the reward on video completion.
 */
package com.tradplus.ads.tapjoy;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.tapjoy.TJActionRequest;
import com.tapjoy.TJConnectListener;
import com.tapjoy.TJError;
import com.tapjoy.TJGetCurrencyBalanceListener;
import com.tapjoy.TJPlacement;
import com.tapjoy.TJPlacementListener;
import com.tapjoy.TJPlacementVideoListener;
import com.tapjoy.Tapjoy;
import com.tradplus.ads.common.LifecycleListener;
import com.tradplus.ads.mobileads.CustomEventInterstitial;
import com.tradplus.ads.mobileads.PidRewardPara;
import com.tradplus.ads.mobileads.TradPlus;
import com.tradplus.ads.mobileads.TradPlusErrorCode;
import com.tradplus.ads.mobileads.util.AppKeyManager;

import java.lang.ref.WeakReference;
import java.util.Hashtable;
import java.util.Map;

public class TapJoyInterstitialVideo extends CustomEventInterstitial {
	public static final String VIDEO_TYPE_KEY = "vedioType";
	public static final String AMOUNT_KEY = "amount";
	public static final String CURRENCY_NAME_KEY = "currencyName";
	public static final String PASS_SCAN_KEY = "passScan";
	/**
	 * SDK key for connect; after a successful connect it is recorded under INTERSTITIALVIDEO,
	 * separately from the plain interstitial type.
	 */
	private String mSdkKey;

	private WeakReference<Context> contextWeakReference;
	private String appId;
	private String placementId;
	private TapjoyInterstitialCallbackRouter tapjoyInterstitialCallbackRouter;
	private long mAdLoadTimeStamp;
	private TJPlacement examplePlacement;
	/**
	 * Null until content is requested, and also after a failed connect; isReadyInterstitial and
	 * showInterstitial both test it.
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
        // The router is fetched before validation, so it is set even when the extras are rejected.
        tapjoyInterstitialCallbackRouter = TapjoyInterstitialCallbackRouter.getInstance();

		this.mAdLoadTimeStamp = System.currentTimeMillis();

		if (extrasAreValid(serverExtras)) {
			this.appId = serverExtras.get("appId");
			placementId = serverExtras.get("placementId");
			mVideoType = serverExtras.get(VIDEO_TYPE_KEY);
			mCurrencyName = serverExtras.get(CURRENCY_NAME_KEY);
			mAmount = serverExtras.get(AMOUNT_KEY);
			mPassScan = serverExtras.get(PASS_SCAN_KEY);
			mSdkKey = serverExtras.get("Sdk_Key");
			// localExtras must be non-null here because it is read without a check.
			mAdUnitId = (String) localExtras.get("com_mopub_ad_unit_id");
			mParams = serverExtras.toString();

			Hashtable connectFlags = new Hashtable();
			connectFlags.put("TJC_OPTION_USER_ID", "true");

			// Listener and reward settings are stored before any Tapjoy call. Load callbacks look
			// them up by placement name, while onVideoComplete looks them up by the placementId
			// field.
			tapjoyInterstitialCallbackRouter.addListener(placementId, customEventInterstitialListener);
            TapJoyPidRewardPara tapJoyPidRewardPara = new TapJoyPidRewardPara(mCurrencyName, mAmount);
            tapjoyInterstitialCallbackRouter.addPidListener(placementId, tapJoyPidRewardPara);

			// connect first unless the SDK is already up for this key
			if (!Tapjoy.isConnected() && !AppKeyManager.getInstance().isInited(mSdkKey, AppKeyManager.AdType.INTERSTITIALVIDEO)) {

				// GDPR settings are applied only when a connect is about to happen.
				suportGDPR(context, localExtras);

				if (TradPlus.getUserId() != null && TradPlus.getUserId().length() > 0) {
					Tapjoy.setUserID(TradPlus.getUserId());
				}

				// The cast requires context to be an Activity. The same context is then passed to
				// connect.
				Tapjoy.setActivity((Activity) context);
				Tapjoy.connect(context, mSdkKey, connectFlags, new TJConnectListener() {

					public void onConnectFailure() {

						Log.d("TradPlus", "Tapjoy connect call failed，placementId is " + placementId);

						tradPlusErrorCode = TradPlusErrorCode.INIT_FAILED;
						tradPlusErrorCode.setErrormessage("Tapjoy connect call failed");
						tapjoyInterstitialCallbackRouter.getListener(placementId).onInterstitialFailed(tradPlusErrorCode);
					}

					public void onConnectSuccess() {
						Log.d("TradPlus", "Tapjoy connect success，placementId is " + placementId);
						mPlacement = Tapjoy.getPlacement(placementId, placementListener);
						// The video listener is attached before requestContent. Shown, video error
						// and reward are reported only through it, so a placement without it would
						// never signal those.
						mPlacement.setVideoListener(placementVideoListener);
						mPlacement.requestContent();
						if (!TextUtils.isEmpty(mSdkKey)) {
							AppKeyManager.getInstance().addAppKey(mSdkKey, AppKeyManager.AdType.INTERSTITIALVIDEO);
						}
					}
				});
			} else {
				mPlacement = Tapjoy.getPlacement(placementId, placementListener);
				mPlacement.setVideoListener(placementVideoListener);
				// Tapjoy is already connected or the key is recorded, so the placement is
				// requested at once with both listeners attached.
				mPlacement.requestContent();
			}
		} else {
			// Missing appId or placementId ends the load here, before any listener or reward
			// setting is registered.
			customEventInterstitialListener.onInterstitialFailed(TradPlusErrorCode.ADAPTER_CONFIGURATION_ERROR);
		}
	}



	@Override
	protected boolean isReadyInterstitial() {

		// No placement means no request has been made yet, so the ad is not ready.
		if (mPlacement == null)
			return false;
		return mPlacement.isContentAvailable();

	}

	@Override
	protected void showInterstitial() {
		// With no placement, SHOW_FAILED goes to the registered listener, if there is one.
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
		return serverExtras.containsKey("appId") && serverExtras.containsKey("placementId");
	}

	TJPlacementListener placementListener = new TJPlacementListener() {

		public void onRequestSuccess(TJPlacement placement) {
			// A successful request with no content available counts as NETWORK_NO_FILL; available
			// content is reported from onContentReady.
			if (!placement.isContentAvailable()) {
				Log.d("TradPlus", "Tapjoy request call failed" + "，the placementId is " + placementId);
				if (tapjoyInterstitialCallbackRouter.getListener(placement.getName()) != null) {
					tapjoyInterstitialCallbackRouter.getListener(placement.getName()).onInterstitialFailed(TradPlusErrorCode.NETWORK_NO_FILL);
				}
			}
		}

		public void onRequestFailure(TJPlacement placement, TJError error) {
			Log.d("TradPlus", "Tapjoy request call failed" + "，the placementId is " + placementId);
				if (tapjoyInterstitialCallbackRouter.getListener(placement.getName()) != null) {
					// The failure code comes from TapjoyErrorUtil, given NETWORK_NO_FILL and the
					// Tapjoy error.
					tapjoyInterstitialCallbackRouter.getListener(placement.getName()).onInterstitialFailed(TapjoyErrorUtil.getTradPlusErrorCode(TradPlusErrorCode.NETWORK_NO_FILL, error));
				}
		}

		public void onContentReady(TJPlacement placement) {
			Log.d("TradPlus", "Tapjoy rewardedvideo ad loaded successfully，the placementId is " + placementId);
			if (tapjoyInterstitialCallbackRouter.getListener(placement.getName()) != null) {
				tapjoyInterstitialCallbackRouter.getListener(placement.getName()).onInterstitialLoaded();
			}
		}

		// Left empty because shown is reported from onVideoStart instead.
		public void onContentShow(TJPlacement placement) {
		}

		public void onContentDismiss(TJPlacement placement) {
			Log.d("TradPlus", "Tapjoy rewardedvideo ad closed，the placementId is " + placementId);
			if (tapjoyInterstitialCallbackRouter.getListener(placement.getName()) != null) {
				tapjoyInterstitialCallbackRouter.getListener(placement.getName()).onInterstitialDismissed();
			}
		}

		public void onPurchaseRequest(TJPlacement placement, TJActionRequest request, String s) {
		}

		public void onRewardRequest(TJPlacement placement, TJActionRequest request, String s, int i) {
		}

		public void onClick(TJPlacement placement) {
			Log.d("TradPlus", "Tapjoy rewardedvideo ad clicked，the placementId is " + placementId);
			if (tapjoyInterstitialCallbackRouter.getListener(placement.getName()) != null) {
				tapjoyInterstitialCallbackRouter.getListener(placement.getName()).onInterstitialClicked();
			}
		}
	};

	/**
	 * Video events carry the show and reward reporting for this ad type.
	 */
	TJPlacementVideoListener placementVideoListener = new TJPlacementVideoListener() {
		public void onVideoStart(TJPlacement placement) {
			Log.d("TradPlus", "Showing TJPlacement interstitial ad, the TJPlacement is " + placement.getName());
			if (tapjoyInterstitialCallbackRouter.getListener(placement.getName()) != null) {
				tapjoyInterstitialCallbackRouter.getListener(placement.getName()).onInterstitialShown();
			}
		}

		// A video that fails to play is reported as a failed show.
		public void onVideoError(TJPlacement placement, String errorMsg) {
			Log.d("TradPlus", "TJPlacement:" + placement.getName() + " , Error :" + errorMsg);
			if (tapjoyInterstitialCallbackRouter.getListener(placement.getName()) != null) {
				tapjoyInterstitialCallbackRouter.getListener(placement.getName()).onInterstitialFailed(TradPlusErrorCode.SHOW_FAILED);
			}
		}


		public void onVideoComplete(TJPlacement placement) {
			Log.d("TradPlus", "Tapjoy rewardedvideo ad onVideoComplete，the placementId is " + placementId);
				// A reward is sent only when both currency and amount are set. The amount is read
				// as an int, for example "10" gives 10; an empty or non-numeric value gives 0.
				// Lookups here use the placementId field, not placement.getName().
				if (tapjoyInterstitialCallbackRouter.getTapJoyPidRewardPara(placementId).getCurrency() != null && tapjoyInterstitialCallbackRouter.getTapJoyPidRewardPara(placementId).getAmount() != null) {
					String currencyName = tapjoyInterstitialCallbackRouter.getTapJoyPidRewardPara(placementId).getCurrency();
					String amount = tapjoyInterstitialCallbackRouter.getTapJoyPidRewardPara(placementId).getAmount();
					tapjoyInterstitialCallbackRouter.getListener(placementId).onInterstitialRewarded(currencyName, PidRewardPara.parseAmount(amount));
				}
			// A currency balance is requested after each completion, whether or not a reward was
			// sent; both responses are ignored.
			Tapjoy.getCurrencyBalance(new TJGetCurrencyBalanceListener() {
				public void onGetCurrencyBalanceResponse(String s, int i) {
				}

				public void onGetCurrencyBalanceResponseFailure(String error) {
				}
			});
		}

	};

	/**
	 * Same rule as in TapJoyInterstitial: both keys must be present, a gdpr_consent of 0 sets user
	 * consent "1" and any other value sets "0", and isue is passed to subjectToGDPR unchanged.
	 */
	private void suportGDPR(Context context, Map<String, Object> localExtras) {
		if (localExtras != null && localExtras.size() > 0 && localExtras.containsKey("gdpr_consent") && localExtras.containsKey("isue")) {
			boolean gdprApplicable = ((Integer) localExtras.get("gdpr_consent")).intValue() == 0;
			boolean isue = (boolean) localExtras.get("isue");
			Log.i("gdpr", "suportGDPR: " + gdprApplicable + ":isUe:" + isue);
			Tapjoy.setUserConsent(gdprApplicable ? "1" : "0");
			Tapjoy.subjectToGDPR(isue);
		}
	}

}
