/*
 * Stand-in for a loaded MoPub native ad: its static ad, its renderer, and the clicks on a view
 * prepared for it. Not the real SDK.
 */
package com.mopub.nativeads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class NativeAd {
    private final MoPubStaticNativeAdRenderer renderer;
    private final StaticNativeAd ad;
    private MoPubNativeEventListener eventListener;

    NativeAd(MoPubStaticNativeAdRenderer renderer, StaticNativeAd ad) {
        this.renderer = renderer;
        this.ad = ad;
    }

    public StaticNativeAd getBaseNativeAd() {
        return ad;
    }

    public void setMoPubNativeEventListener(MoPubNativeEventListener listener) {
        eventListener = listener;
    }

    View render(Context context, ViewGroup parent) {
        return renderer.render(context, parent, ad);
    }

    /**
     * A click on the view goes to the event listener set at that time.
     */
    public void prepare(View view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (eventListener != null) {
                    eventListener.onClick(v);
                }
            }
        });
    }

    public interface MoPubNativeEventListener {
        void onImpression(View view);

        void onClick(View view);
    }
}
