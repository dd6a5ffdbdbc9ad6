/*
 * Stand-in for MoPub's native ad loader: a request answers later on the main looper with one
 * static ad, drawn by the static renderer registered for it. Not the real SDK.
 */
package com.mopub.nativeads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class MoPubNative {
    private MoPubNativeNetworkListener listener;
    private MoPubStaticNativeAdRenderer renderer;

    /**
     * Every unit gets the same ad.
     */
    public MoPubNative(Context context, String adUnitId, MoPubNativeNetworkListener listener) {
        this.listener = listener;
    }

    /**
     * The stand-in serves static ads only, so only the first static renderer is kept.
     */
    public void registerAdRenderer(MoPubAdRenderer adRenderer) {
        if (renderer == null && adRenderer instanceof MoPubStaticNativeAdRenderer) {
            renderer = (MoPubStaticNativeAdRenderer) adRenderer;
        }
    }

    public void makeRequest() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onNativeLoad(new NativeAd(renderer, new StaticNativeAd()));
                }
            }
        });
    }

    /**
     * An answer still on its way is dropped.
     */
    public void destroy() {
        listener = null;
    }

    public interface MoPubNativeNetworkListener {
        void onNativeLoad(NativeAd nativeAd);

        void onNativeFail(NativeErrorCode errorCode);
    }
}
