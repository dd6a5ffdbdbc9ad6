package com.tradplus.ads.mobileads;

import android.content.Context;
import android.view.View;

import java.util.Map;

/**
 * A network adapter for a native ad view. Its host view creates it by class name, loads it with
 * the local extras (size, layout names, consent) and the network's server extras, and places the
 * view it reports.
 */
public abstract class CustomEventAdView {

    protected abstract void loadAdView(Context context, CustomEventAdViewListener listener,
            Map<String, Object> localExtras, Map<String, String> serverExtras);

    protected abstract void onInvalidate();

    public interface CustomEventAdViewListener {
        void onAdViewLoaded(View view);

        void onAdViewFailed(TradPlusErrorCode errorCode);

        void onAdViewClicked();

        /**
         * The network's own ad object, after the view.
         */
        void onAdsSourceLoaded(Object adSource);
    }
}
