/*
 * Adapts the TT SDK's full-screen video ad to TradPlus's CustomEventInterstitial. loadInterstitial
 * reads ids from serverExtras, registers the caller's listener with
 * ToutiaoInterstitialCallbackRouter under the placement id, initializes the SDK, and requests an
 * ad for the current screen orientation. fullScreenVideoAdListener stores the returned ad and
 * attaches fullScreenVideoAdInteractionListener, and both listeners report to
 * mCEInterstitialListener. showInterstitial plays the stored ad in the Activity kept from load, so
 * it does nothing until a load has delivered an ad.
 */
package com.tradplus.ads.fpangolin;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.tradplus.ads.common.LifecycleListener;
import com.tradplus.ads.mobileads.CustomEventInterstitial;
import com.tradplus.ads.mobileads.TradPlusErrorCode;

import java.lang.ref.WeakReference;
import java.util.Map;

public class ToutiaoFullScreenInterstitial extends CustomEventInterstitial {
    private CustomEventInterstitialListener mCEInterstitialListener;
    private static final String TAG="ToutiaoFullScreenIT";
    private TTFullScreenVideoAd _fullScreenVideoAd;
    private String _appId,_placementId;
    /**
     * Held weakly, so the load-time Context can be collected and get() may return null by the time
     * show runs.
     */
    private WeakReference<Context> weakReference;
    @Override
    protected void loadInterstitial(Context context, CustomEventInterstitialListener customEventInterstitialListener, Map<String, Object> localExtras, Map<String, String> serverExtras) {
        weakReference = new WeakReference<>(context);
        // With null or empty extras, the ids from an earlier load are used for the router key and
        // the slot; on the first load they are null.
        if (serverExtras!=null&&serverExtras.size()>0) {
            _appId =serverExtras.get("appId");
            _placementId= serverExtras.get("placementId");
        }

        ToutiaoInterstitialCallbackRouter instance = ToutiaoInterstitialCallbackRouter.getInstance();
        instance.addListener(_placementId,customEventInterstitialListener);
        // Callbacks go to the listener the router returns for this placement id, read back after
        // adding, not to the argument itself.
        mCEInterstitialListener=instance.getListener(_placementId);
        // Must come before get(), which throws until the SDK has been initialized; only the first
        // init call's app id and extras reach the SDK.
        TDADManagerHolder.init(context,localExtras,_appId);
        TTAdNative adNative = TDADManagerHolder.get().createAdNative(context);
        // Landscape maps to 2, while portrait and any other orientation value map to 1.
        int ori = context.getResources().getConfiguration().orientation;
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(_placementId)
                .setSupportDeepLink(true)
                .setOrientation(ori== Configuration.ORIENTATION_LANDSCAPE ? 2 : 1) //2为横屏，1为竖屏
                .build();
        //请求广告
        if (adNative!=null)
        adNative.loadFullScreenVideoAd(adSlot,fullScreenVideoAdListener);
    }

    /**
     * Built when the adapter is constructed, before any load; the callbacks read
     * mCEInterstitialListener when they fire, so they use the listener set by the latest load.
     */
    TTAdNative.FullScreenVideoAdListener fullScreenVideoAdListener=new TTAdNative.FullScreenVideoAdListener() {
        @Override
        public void onError(int errcode, String message) {//请求广告失败
            Log.i(TAG, "onError: "+errcode+":msg:"+message);
            // The SDK code is turned into a string on NO_FILL, so errcode 5 becomes "5", and the
            // message is passed along.
            TradPlusErrorCode tradPlusErrorCode = TradPlusErrorCode.NO_FILL;
            tradPlusErrorCode.setCode(errcode+"");
            tradPlusErrorCode.setErrormessage(message);
            if (mCEInterstitialListener!=null){
                mCEInterstitialListener.onInterstitialFailed(tradPlusErrorCode);
            }
        }

        @Override
        public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {//广告视频加载完成的回调
            Log.i(TAG, "onFullScreenVideoAdLoad: ");
            // Loaded is reported even if the SDK passes null; showInterstitial then does nothing.
            _fullScreenVideoAd=ttFullScreenVideoAd;
            if (_fullScreenVideoAd!=null){
                _fullScreenVideoAd.setFullScreenVideoAdInteractionListener(fullScreenVideoAdInteractionListener);
            }
            if (mCEInterstitialListener!=null){
                mCEInterstitialListener.onInterstitialLoaded();
            }
        }

        @Override
        public void onFullScreenVideoCached() {//广告的视频素材已经缓存完成的回调
            Log.i(TAG, "onFullScreenVideoCached: ");
        }
    };

    TTFullScreenVideoAd.FullScreenVideoAdInteractionListener fullScreenVideoAdInteractionListener = new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
        @Override
        public void onAdClose() {//广告关闭的回调
            Log.i(TAG, "onAdClose: ");
            if (mCEInterstitialListener!=null){
                mCEInterstitialListener.onInterstitialDismissed();
            }
        }

        @Override
        public void onAdShow() {//广告展示的回调
            Log.i(TAG, "onAdShow: ");
            if (mCEInterstitialListener!=null){
                mCEInterstitialListener.onInterstitialShown();
            }
        }

        @Override
        public void onAdVideoBarClick() {//广告点击的回调
            Log.i(TAG, "onAdVideoBarClick: ");
            if (mCEInterstitialListener!=null){
                mCEInterstitialListener.onInterstitialClicked();
            }
        }

        // Skips and completions are only logged; the host hears of the end of the ad through
        // onAdClose.
        @Override
        public void onSkippedVideo() {
            Log.i(TAG, "onSkippedVideo: ");
        }

        @Override
        public void onVideoComplete() {//当广告的整个视频播放完成的回调
            Log.i(TAG, "onVideoComplete: ");
        }
    };

    @Override
    protected void showInterstitial() {
        Log.i(TAG, "showInterstitial: ");
        if (_fullScreenVideoAd!=null){
            // The load context must be an Activity, or this cast throws ClassCastException; if it
            // has been collected, null is passed to the SDK.
            _fullScreenVideoAd.showFullScreenVideoAd((Activity) weakReference.get());
        }
    }

    @Override
    protected LifecycleListener getLifecycleListener() {
        return null;
    }

    @Override
    protected boolean isReadyInterstitial() {
        // Reports ready even before any ad has loaded; showInterstitial does nothing until one
        // has.
        return true;
    }

    @Override
    protected void onInvalidate() {

    }
}
