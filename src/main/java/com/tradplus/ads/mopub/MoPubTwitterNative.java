/*
 * Loads a MoPub native ad through the SDK's own native loader. It hands TradPlus either a rendered
 * view or an empty placeholder, and in both cases also the raw base ad. loadAdView checks the
 * placement id and starts the SDK once per unit: it records the unit and applies consent in the
 * completion callback and then loads, or it loads at once if the unit is already recorded.
 * startLoad builds the loader with a network listener and resolves the layout and view ids by name
 * from the app's resources. It then registers a static renderer and a video renderer bound to
 * those ids and makes the request. Loads, clicks and failures go to the listener saved in
 * loadAdView, and onInvalidate destroys the loader.
 */
package com.tradplus.ads.mopub;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.mopub.common.MoPub;
import com.mopub.common.SdkConfiguration;
import com.mopub.common.SdkInitializationListener;
import com.mopub.common.privacy.PersonalInfoManager;
import com.mopub.nativeads.AdapterHelper;
import com.mopub.nativeads.MediaViewBinder;
import com.mopub.nativeads.MoPubStaticNativeAdRenderer;
import com.mopub.nativeads.MoPubVideoNativeAdRenderer;
import com.mopub.nativeads.NativeAd;
import com.mopub.nativeads.NativeErrorCode;
import com.mopub.nativeads.ViewBinder;
import com.tradplus.ads.mobileads.CustomEventAdView;
import com.tradplus.ads.mobileads.TradPlusAdPosition;
import com.tradplus.ads.mobileads.TradPlusErrorCode;
import com.tradplus.ads.mobileads.util.AppKeyManager;

import java.lang.ref.WeakReference;
import java.util.Map;

class MoPubTwitterNative extends CustomEventAdView {

    private CustomEventAdViewListener mNativeListener;
    private String mParams;
    public static final String ADPOSITION_KEY = "adPosition";
    private int mAdWidth, mAdHeight;
    private float density;
    private String mAdUnitId;
    private long mAdLoadTimeStamp;
    /**
     * The context is held weakly. returnLayoutID returns 0 and onNativeLoad drops the result once
     * the context has been collected.
     */
    private WeakReference<Context> mContextWeakReference;

    private Map<String, TradPlusAdPosition> mAdPostion;
    // MoPub SDK's native loader, not this package's MoPubNative view
    private com.mopub.nativeads.MoPubNative mMoPubNative;
    private int screen_w;

    /**
     * Checks only that the key exists, so a null or empty placement id still passes.
     */
    private boolean extrasAreValid(Map<String, String> serverExtras) {
        return serverExtras.containsKey("placementId");
    }

    private boolean localExtrasAreValid(@NonNull Map<String, Object> localExtras) {
        if (localExtras.get("com_mopub_ad_width") instanceof Integer
                && localExtras.get("com_mopub_ad_height") instanceof Integer) {
            return true;
        }

        return false;
    }

    /**
     * Resolves an "id" resource by name in the context's package. It returns 0 when the name is
     * unknown (Resources.getIdentifier) or the context is gone, and that 0 then goes into the view
     * binder as is.
     */
    private int returnLayoutID(String res) {
        Context context = mContextWeakReference.get();
        if (context == null) {
            return 0;
        }
        return context.getResources().getIdentifier(res, "id", context.getPackageName());
    }

    @Override
    protected void loadAdView(Context context, CustomEventAdViewListener customEventAdViewListener, Map<String, Object> localExtras, Map<String, String> serverExtras) {
        mNativeListener = customEventAdViewListener;
        mContextWeakReference = new WeakReference<>(context);
        if (extrasAreValid(serverExtras)) {
            final String adUnitId = serverExtras.get("placementId");
            // Both layout names are optional Strings. When empty or null, startLoad picks the
            // default layouts and onNativeLoad delivers a placeholder view.
            final String adLayoutName = (String) localExtras.get("com_mopub_ad_layout_name");
            final String adLayoutNameEx = (String) localExtras.get("com_mopub_ad_layout_name_ex");

            if(!AppKeyManager.getInstance().isInited(adUnitId, AppKeyManager.AdType.NATIVE)) {
                MoPub.initializeSdk(context, new SdkConfiguration.Builder(adUnitId).build(), new SdkInitializationListener() {
                    @Override
                    public void onInitializationFinished() {
                        /**
                         * support GDPR, once the consent manager exists
                         */
                        suportGDPR(context, localExtras);
                        if(!TextUtils.isEmpty(adUnitId)){
                            AppKeyManager.getInstance().addAppKey(adUnitId, AppKeyManager.AdType.NATIVE);
                        }
                        startLoad(context, adUnitId, adLayoutName, adLayoutNameEx);
                    }
                });
            }else{
                // The unit is already recorded as initialized, so the load skips the SDK callback.
                startLoad(context, adUnitId, adLayoutName, adLayoutNameEx);
            }




        } else {
            // Rejected before any SDK work, so mMoPubNative stays as it was.
            mNativeListener.onAdViewFailed(TradPlusErrorCode.ADAPTER_CONFIGURATION_ERROR);
            return;
        }

    }

    private void startLoad(Context context, String adUnitId, String adLayoutName, String adLayoutNameEx){
        // Kept in a field so onInvalidate can destroy it. Each load replaces it.
        mMoPubNative = new com.mopub.nativeads.MoPubNative(context, adUnitId, new com.mopub.nativeads.MoPubNative.MoPubNativeNetworkListener() {
            @Override
            public void onNativeLoad(NativeAd nativeAd) {
                NativeAd.MoPubNativeEventListener moPubNativeEventListener = new NativeAd.MoPubNativeEventListener() {
                    @Override
                    public void onImpression(View view) {
                    }

                    @Override
                    public void onClick(View view) {
                        // Clicks are forwarded, while impressions are ignored.
                        mNativeListener.onAdViewClicked();
                    }
                };

                // Reads the weak reference, not startLoad's context argument. If the context is
                // gone, the loaded ad reaches no listener at all.
                Context context = mContextWeakReference.get();
                if (context == null) {
                    return;
                }

                // With a custom layout name, AdapterHelper builds the ad's view. Without one, an
                // empty View is delivered, and the base ad below is the only ad content passed on.
                if (!TextUtils.isEmpty(adLayoutName)) {
                    final AdapterHelper adapterHelper = new AdapterHelper(context, 0, 2);
                    View adView = adapterHelper.getAdView(null, null, nativeAd, new ViewBinder.Builder(0).build());
                    // The event listener is attached only on this branch, so clicks are reported
                    // only when a custom layout name was given.
                    nativeAd.setMoPubNativeEventListener(moPubNativeEventListener);
                    if (mNativeListener != null) {
                        mNativeListener.onAdViewLoaded(adView);
                    }
                } else {
                    if (mNativeListener != null) {
                        mNativeListener.onAdViewLoaded(new View(context));
                    }
                }

                // Sent after the view on both branches, so TradPlus always receives the base ad
                // along with the loaded view.
                if (mNativeListener != null) {
                    mNativeListener.onAdsSourceLoaded(nativeAd.getBaseNativeAd());
                }

            }

            @Override
            public void onNativeFail(NativeErrorCode errorCode) {
                // MoPub's native error is translated by MopubErrorUtil, which is given
                // NETWORK_NO_FILL as the base code.
                mNativeListener.onAdViewFailed(MopubErrorUtil.getTradPlusNativeErrorCode(TradPlusErrorCode.NETWORK_NO_FILL, errorCode));
            }
        });


        // Uses "mopub_native_ad_list_item" when no layout name was given. getIdentifier returns 0
        // if the app has no such layout.
        int viewId = context.getResources().getIdentifier(
                TextUtils.isEmpty(adLayoutName) ? "mopub_native_ad_list_item" : adLayoutName, "layout", context.getPackageName());

        // Chooses the video layout the same way from adLayoutNameEx, with
        // "mopub_video_ad_list_item" as the default.
        int videoViewId = context.getResources().getIdentifier(
                TextUtils.isEmpty(adLayoutNameEx) ? "mopub_video_ad_list_item" : adLayoutNameEx, "layout", context.getPackageName());

        // The static and video binders share the title, text, icon, call-to-action and privacy
        // ids. The static binder adds the main image, and the video binder adds a media layout in
        // its place.
        final ViewBinder viewBinder = new ViewBinder.Builder(viewId)

                .titleId(returnLayoutID("native_title"))
                .textId(returnLayoutID("native_text"))
                .mainImageId(returnLayoutID("mopub_native_main_image"))
                .iconImageId(returnLayoutID("native_icon_image"))
                .callToActionId(returnLayoutID("native_cta"))
                .privacyInformationIconImageId(returnLayoutID("native_privacy_information_icon_image"))
                .build();
        MoPubStaticNativeAdRenderer staticNativeAdRenderer = new MoPubStaticNativeAdRenderer(viewBinder);

        final MediaViewBinder mediaViewBinder = new MediaViewBinder.Builder(videoViewId)
                .titleId(returnLayoutID("native_title"))
                .textId(returnLayoutID("native_text"))
                .mediaLayoutId(returnLayoutID("native_media_layout"))
                .iconImageId(returnLayoutID("native_icon_image"))
                .callToActionId(returnLayoutID("native_cta"))
                .privacyInformationIconImageId(returnLayoutID("native_privacy_information_icon_image"))
                .build();

        MoPubVideoNativeAdRenderer moPubVideoNativeAdRenderer = new MoPubVideoNativeAdRenderer(mediaViewBinder);
        // Both renderers are registered before makeRequest, so either a static or a video ad can
        // be rendered.
        mMoPubNative.registerAdRenderer(staticNativeAdRenderer);
        mMoPubNative.registerAdRenderer(moPubVideoNativeAdRenderer);
        mMoPubNative.makeRequest();
    }

    @Override
    protected void onInvalidate() {
        // The loader is null when no load has reached startLoad.
        if (mMoPubNative != null) {
            mMoPubNative.destroy();
        }
    }

    /**
     * Same consent rule as in the interstitial adapter: gdpr_consent 0 grants consent, any other
     * integer revokes it, and "isue" is only logged.
     */
    private void suportGDPR(final Context context, Map<String, Object> localExtras){

        if(localExtras!= null && localExtras.size()>0 &&localExtras.containsKey("gdpr_consent") && localExtras.containsKey("isue")){
            boolean isGDPR = (Integer) localExtras.get("gdpr_consent") == 0;
            boolean isUe = (boolean)localExtras.get("isue");
            Log.i("gdpr", "suportGDPR: "+isGDPR+":"+"isUe:"+isUe);
            final PersonalInfoManager personalInfoManager = MoPub.getPersonalInformationManager();

            if(personalInfoManager!=null) {
                if (isGDPR) {
                    personalInfoManager.grantConsent();
                } else {
                    personalInfoManager.revokeConsent();
                }
            }

        }
    }
}
