/*
 * Adapts the TT SDK's native express (template) ad to TradPlus's CustomEventAdView. loadAdView
 * reads ids and size from the extras, initializes the SDK through TDADManagerHolder, and requests
 * one express ad. The first ad returned is stored, given an interaction listener by bindListener,
 * and rendered. A render success reports the rendered view as loaded, while request errors, empty
 * results and render failures report failure, all through mCEListener. onInvalidate destroys the
 * stored ad.
 */
package com.tradplus.ads.fpangolin;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.tradplus.ads.mobileads.CustomEventAdView;
import com.tradplus.ads.mobileads.TradPlusErrorCode;

import java.util.List;
import java.util.Map;

public class TouTiaoNativeVideo extends CustomEventAdView {
    public static final String TAG = TouTiaoNativeVideo.class.getCanonicalName();
    private String mAppId, mPlacementId;
    private Context mCtx;
    private int mWidth, mHeight;
    private CustomEventAdViewListener mCEListener;
    /**
     * Ad handed out by the latest onNativeExpressAdLoad, kept so onInvalidate can destroy it.
     */
    private TTNativeExpressAd mTtNativeExpressAd;

    /**
     * Events go to mCEListener, which is read when each callback fires, so the listener from the
     * latest load is used. A load counts as done only when rendering succeeds, not when the ad
     * object arrives.
     */
    private void bindListener(TTNativeExpressAd ttNativeExpressAd) {
        Log.i(TAG, "bindListener: ");
        if (ttNativeExpressAd != null) {
            ttNativeExpressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                @Override
                public void onAdClicked(View view, int type) {
                    Log.i(TAG, "onAdClicked: ");
                    if (mCEListener != null) {
                        mCEListener.onAdViewClicked();
                    }

                }

                // The impression is only logged; nothing is forwarded to the host.
                @Override
                public void onAdShow(View view, int type) {
                    Log.i(TAG, "onAdShow: ");
                }

                @Override
                public void onRenderFail(View view, String msg, int code) {
                    Log.i(TAG, "onRenderFail: ");
                    if (mCEListener != null) {
                        // Render failures are reported as NO_FILL carrying the SDK's code as a
                        // string, so code 5 becomes "5", together with the SDK's message.
                        TradPlusErrorCode tradPlusErrorCode = TradPlusErrorCode.NO_FILL;
                        tradPlusErrorCode.setCode(code + "");
                        tradPlusErrorCode.setErrormessage(msg);
                        mCEListener.onAdViewFailed(tradPlusErrorCode);
                    }
                }

                //渲染成功回调
                @Override
                public void onRenderSuccess(View view, float width, float height) {
                    Log.i(TAG, "onRenderSuccess: ");
                    if (mCEListener != null) {
                        // The host receives the rendered view to display, not the ad object.
                        mCEListener.onAdViewLoaded(view);
                    }
                }
            });

        }
    }

    @Override
    protected void loadAdView(Context context, CustomEventAdViewListener customEventAdViewListener, Map<String, Object> localExtras, Map<String, String> serverExtras) {
        Log.i(TAG, "loadAdView: ");
        mCtx = context;
        mCEListener = customEventAdViewListener;
        // If serverExtras is null or empty, mAppId and mPlacementId keep the values from an earlier
        // load (null on the first).
        if (serverExtras != null && serverExtras.size() > 0) {
            mAppId = serverExtras.get("appId");
            mPlacementId = serverExtras.get("placementId");
        }
        // When localExtras is non-empty, both size keys must hold Integers. Otherwise the sizes
        // keep earlier values (0 on the first load).
        if (localExtras != null && localExtras.size() > 0) {
            mWidth = (Integer) localExtras.get("com_mopub_ad_width");
            mHeight = (Integer) localExtras.get("com_mopub_ad_height");
        }
        // Must come before get(), which throws until init has run. The same localExtras are also
        // read for "gdpr_consent".
        TDADManagerHolder.init(context,localExtras,mAppId);
        // Each load creates a fresh TTAdNative from the context stored just above.
        TTAdNative adNative = TDADManagerHolder.get().createAdNative(mCtx);
        // The slot asks for a single ad, so at most the first list entry is ever used.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(mPlacementId)
                .setSupportDeepLink(true)
                .setAdCount(1) //请求广告数量为1条
                .setExpressViewAcceptedSize(mWidth, mHeight) //期望模板广告view的size,单位dp
                .build();
        //请求模板广告，加载到广告后进行渲染
        adNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.i(TAG, "onError: ");
                if (mCEListener != null) {
                    // Request errors take the same shape as render failures: NO_FILL with the
                    // SDK's code and message.
                    TradPlusErrorCode tradPlusErrorCode = TradPlusErrorCode.NO_FILL;
                    tradPlusErrorCode.setErrormessage(message);
                    tradPlusErrorCode.setCode(code + "");
                    mCEListener.onAdViewFailed(tradPlusErrorCode);
                }
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                Log.i(TAG, "onNativeExpressAdLoad: ");
                // With no ads, the load is reported as no fill.
                if (list == null || list.size() == 0) {
                    if (mCEListener != null) {
                        mCEListener.onAdViewFailed(TradPlusErrorCode.NETWORK_NO_FILL);
                    }
                    return;
                }
                // Only the first entry is kept, matching the single ad requested in the slot.
                mTtNativeExpressAd = list.get(0);
                bindListener(mTtNativeExpressAd);
                // The render outcome arrives through the listener bound on the line above, which
                // is why binding has to come first.
                mTtNativeExpressAd.render();
            }
        });
    }

    @Override
    protected void onInvalidate() {
        Log.i(TAG, "onInvalidate: ");
        // Null when no ad has loaded yet, in which case nothing is destroyed.
        if (mTtNativeExpressAd != null) {
            mTtNativeExpressAd.destroy();
        }
    }
}
