/*
 * Builds a native ad view from a layout in the host app and fills it through this package's
 * MoPubNative view, which is itself handed to TradPlus as the loaded ad. loadAdView needs a
 * placementId in the server extras, and Integer width and height plus a layout name in the local
 * extras; the inflated layout's root must be a RelativeLayout. SDK start-up and its bookkeeping
 * use the unit id from the local extras, while the ad loads with placementId. Title, body,
 * call-to-action, icon and main-image views are found by name, and a media image plus corner label
 * and logo image views are added. All of these are passed to the component before loadAd. The
 * component's callbacks go to the saved listener, and onInvalidate detaches and destroys the
 * component.
 */
package com.tradplus.ads.mopub;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mopub.common.MoPub;
import com.mopub.common.SdkConfiguration;
import com.mopub.common.SdkInitializationListener;
import com.mopub.common.privacy.PersonalInfoManager;
import com.tradplus.ads.common.util.Views;
import com.tradplus.ads.mobileads.CustomEventAdView;
import com.tradplus.ads.mobileads.TradPlusErrorCode;
import com.tradplus.ads.mobileads.util.AppKeyManager;

import java.util.Map;

class MoPubTwitterNativeAdvanced extends CustomEventAdView implements MoPubNative.NativeAdListener {
    private CustomEventAdViewListener mNativeListener;

    /**
     * The component delivered as the ad view on load, and detached and destroyed on invalidate.
     */
    private MoPubNative mMoPubNative;
    /**
     * The inflated host layout. The label and logo are added to it directly, which is why its root
     * is cast to RelativeLayout.
     */
    private RelativeLayout mNativeAdView;

    private String mParams, mAdLayoutName;
    private int mAdWidth, mAdHeight;
    private float density;
    private String mAdUnitId;
    private long mAdLoadTimeStamp;

    /**
     * Checks only that the key exists. The value is read later as the id the component loads.
     */
    private boolean extrasAreValid(Map<String, String> serverExtras) {
        return serverExtras.containsKey("placementId");
    }

    /**
     * Both values must be Integers. For example, width 320 and height 250 pass, while a Long or a
     * String fails and the load reports ADAPTER_CONFIGURATION_ERROR.
     */
    private boolean localExtrasAreValid(@NonNull Map<String, Object> localExtras) {
        if (localExtras.get("com_mopub_ad_width") instanceof Integer
                && localExtras.get("com_mopub_ad_height") instanceof Integer) {
            return true;
        }

        return false;
    }

    @Override
    protected void loadAdView(Context context, CustomEventAdViewListener customEventAdViewListener, Map<String, Object> localExtras, Map<String, String> serverExtras) {
        mNativeListener = customEventAdViewListener;
        if (extrasAreValid(serverExtras)) {
            String placementId = serverExtras.get("placementId");
            // Converts the label and logo margins from dp to pixels. With density 2.0, the 10dp
            // label margin becomes 20px.
            density = context.getResources().getDisplayMetrics().density;
            if (localExtrasAreValid(localExtras)) {
                mAdWidth = (Integer) localExtras.get("com_mopub_ad_width");
                mAdHeight = (Integer) localExtras.get("com_mopub_ad_height");
                // This id comes from the local extras, not from placementId, and is null when the
                // key is absent. It is used only for SDK start-up and its bookkeeping.
                mAdUnitId = (String) localExtras.get("com_mopub_ad_unit_id");
                mAdLayoutName = (String) localExtras.get("com_mopub_ad_layout_name");
                mParams = serverExtras.toString();
                mAdLoadTimeStamp = System.currentTimeMillis();
                if (null != mAdLayoutName && mAdLayoutName.length() > 0) {
                    // The layout is resolved by name in the app's package.
                    int viewId = context.getResources().getIdentifier(mAdLayoutName, "layout", context.getPackageName());
                    mNativeAdView = (RelativeLayout) ((LayoutInflater) context.getSystemService(
                            Context.LAYOUT_INFLATER_SERVICE)).inflate(
                            viewId, null);
                } else {
                    // Without a layout name there is nothing to fill, so the load fails before any
                    // SDK call.
                    mNativeListener.onAdViewFailed(TradPlusErrorCode.ADAPTER_CONFIGURATION_ERROR);
                    return;
                }
            } else {
                // Width or height is missing or not an Integer.
                mNativeListener.onAdViewFailed(TradPlusErrorCode.ADAPTER_CONFIGURATION_ERROR);
                return;
            }

            if(!AppKeyManager.getInstance().isInited(mAdUnitId, AppKeyManager.AdType.NATIVEADVANCED)) {
                // The unit is recorded as initialized right away. The load below does not wait
                // for initialization to finish; only consent does, because the consent manager
                // exists only once the SDK is up.
                MoPub.initializeSdk(context, new SdkConfiguration.Builder(mAdUnitId).build(), new SdkInitializationListener() {
                    @Override
                    public void onInitializationFinished() {
                        /**
                         * support GDPR
                         */
                        suportGDPR(context, localExtras);
                    }
                });
                if(!TextUtils.isEmpty(mAdUnitId)){
                    AppKeyManager.getInstance().addAppKey(mAdUnitId, AppKeyManager.AdType.NATIVEADVANCED);
                }
            }

            // A new component is created on each load. It loads placementId at the size taken from
            // the local extras.
            mMoPubNative = new MoPubNative(context);
            mMoPubNative.setAdUnitId(placementId);
            mMoPubNative.setAdSize(mAdWidth, mAdHeight);
            mMoPubNative.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT));
            mMoPubNative.setNativeAdListener(this);
            // Each child is looked up by name in the inflated layout. findViewById returns null
            // when the id is missing, and that null is passed on as is.
            int id = context.getResources().getIdentifier("native_title", "id", context.getPackageName());
            mMoPubNative.setNativeAdTitle((TextView) mNativeAdView.findViewById(id));
            id = context.getResources().getIdentifier("native_text", "id", context.getPackageName());
            mMoPubNative.setNativeAdBody((TextView) mNativeAdView.findViewById(id));
            id = context.getResources().getIdentifier("native_cta_btn", "id", context.getPackageName());
            mMoPubNative.setNativeAdCallToActionBtn((Button) mNativeAdView.findViewById(id));
            id = context.getResources().getIdentifier("native_cta_text", "id", context.getPackageName());
            mMoPubNative.setNativeAdCallToActionText((TextView) mNativeAdView.findViewById(id));
            id = context.getResources().getIdentifier("native_icon_image", "id", context.getPackageName());
            mMoPubNative.setNativeAdIcon((ImageView) mNativeAdView.findViewById(id));
            id = context.getResources().getIdentifier("native_main_image", "id", context.getPackageName());
            // The main-image container must be a RelativeLayout. A new ImageView fills it with
            // FIT_XY scaling and serves as the ad media.
            RelativeLayout nativeImageLayout = (RelativeLayout) mNativeAdView.findViewById(id);
            ImageView nativeImage = new ImageView(context);
            nativeImage.setScaleType(ImageView.ScaleType.FIT_XY);
            nativeImageLayout.addView(nativeImage, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT));
            mMoPubNative.setNativeAdMedia(nativeImage);
            // The label is pinned top-left with a 10dp left margin.
            ImageView adLabel = new ImageView(context);
            RelativeLayout.LayoutParams labelParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            labelParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            labelParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            labelParams.setMargins((int) (10.0f * density), 0, 0, 0);
            mNativeAdView.addView(adLabel, labelParams);
            mMoPubNative.setNativeAdLabel(adLabel);
            // The logo is pinned top-right with an 8dp right margin.
            ImageView adLogo = new ImageView(context);
            RelativeLayout.LayoutParams adLogoParam = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            adLogoParam.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            adLogoParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            adLogoParam.setMargins(0, 0, (int) (8.0f * density), 0);
            mNativeAdView.addView(adLogo, adLogoParam);
            mMoPubNative.setNativeAdLogo(adLogo);
            // The root layout is handed over last, after every child view has been wired.
            mMoPubNative.setNativeAdView(mNativeAdView);
            // Only NoClassDefFoundError is turned into NETWORK_NO_FILL. Any other error from
            // loadAd propagates to the caller.
            try {
                mMoPubNative.loadAd();
            } catch (NoClassDefFoundError e) {
                mNativeListener.onAdViewFailed(TradPlusErrorCode.NETWORK_NO_FILL);
            }
        } else {
            mNativeListener.onAdViewFailed(TradPlusErrorCode.ADAPTER_CONFIGURATION_ERROR);
            return;
        }

    }

    @Override
    protected void onInvalidate() {
        if (mMoPubNative != null) {
            // The component is removed from its parent before it is destroyed.
            Views.removeFromParent(mMoPubNative);
            mMoPubNative.destroy();
        }
    }

    @Override
    public void onNativeLoaded(MoPubNative moPubNative) {
        if (mNativeListener != null) {
            // Delivers the stored component, not the callback's argument.
            mNativeListener.onAdViewLoaded(mMoPubNative);
        }
    }

    @Override
    public void onNativeFailed(MoPubNative moPubNative, TradPlusErrorCode errorCode) {
        if (mNativeListener != null) {
            // Every failure code is reported as NETWORK_NO_FILL.
            mNativeListener.onAdViewFailed(TradPlusErrorCode.NETWORK_NO_FILL);
        }
    }

    @Override
    public void onNativeClicked(MoPubNative moPubNative) {
        if (mNativeListener != null) {
            mNativeListener.onAdViewClicked();
        }
    }

    @Override
    public void onNativeCollapsed(MoPubNative moPubNative) {
    }

    @Override
    public void onNativeExpanded(MoPubNative moPubNative) {
    }

    /**
     * Same consent rule as the other adapters: gdpr_consent 0 grants consent, any other integer
     * revokes it, and nothing is applied when MoPub has no consent manager.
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
