package com.tradplus.ads.mopub;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.mopub.nativeads.NativeAd;
import com.mopub.nativeads.NativeErrorCode;
import com.mopub.nativeads.NativeImageHelper;
import com.mopub.nativeads.StaticNativeAd;
import com.tradplus.ads.common.util.Views;
import com.tradplus.ads.mobileads.TradPlusErrorCode;

/**
 * A native ad view of this package's own. It requests a MoPub native ad for its unit, binds the
 * ad's title, body, call-to-action and images into the views wired to it, and then shows the ad
 * view inside itself; clicks on it are the ad's clicks. A wired view may be null; nothing is
 * bound to it then.
 */
public class MoPubNative extends FrameLayout {
    private String mAdUnitId;
    private int mAdWidth, mAdHeight;
    private NativeAdListener mNativeAdListener;
    private TextView mTitle, mBody, mCallToActionText;
    private Button mCallToActionBtn;
    private ImageView mIcon, mMedia;
    private View mNativeAdView;
    // MoPub SDK's native loader
    private com.mopub.nativeads.MoPubNative mLoader;

    final com.mopub.nativeads.MoPubNative.MoPubNativeNetworkListener mNetworkListener =
            new com.mopub.nativeads.MoPubNative.MoPubNativeNetworkListener() {
        @Override
        public void onNativeLoad(NativeAd nativeAd) {
            StaticNativeAd ad = nativeAd.getBaseNativeAd();
            setText(mTitle, ad.getTitle());
            setText(mBody, ad.getText());
            setText(mCallToActionBtn, ad.getCallToAction());
            setText(mCallToActionText, ad.getCallToAction());
            NativeImageHelper.loadImageView(ad.getIconImageUrl(), mIcon);
            NativeImageHelper.loadImageView(ad.getMainImageUrl(), mMedia);
            nativeAd.setMoPubNativeEventListener(new NativeAd.MoPubNativeEventListener() {
                @Override
                public void onImpression(View view) {
                }

                @Override
                public void onClick(View view) {
                    mNativeAdListener.onNativeClicked(MoPubNative.this);
                }
            });
            nativeAd.prepare(MoPubNative.this);
            Views.removeFromParent(mNativeAdView);
            addView(mNativeAdView, new FrameLayout.LayoutParams(mAdWidth, mAdHeight));
            mNativeAdListener.onNativeLoaded(MoPubNative.this);
        }

        @Override
        public void onNativeFail(NativeErrorCode errorCode) {
            mNativeAdListener.onNativeFailed(MoPubNative.this,
                    MopubErrorUtil.getTradPlusNativeErrorCode(TradPlusErrorCode.NETWORK_NO_FILL, errorCode));
        }
    };

    public MoPubNative(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    /**
     * The size, in pixels, at which the ad view is shown.
     */
    public void setAdSize(int width, int height) {
        mAdWidth = width;
        mAdHeight = height;
    }

    public void setNativeAdListener(NativeAdListener listener) {
        mNativeAdListener = listener;
    }

    public void setNativeAdTitle(TextView title) {
        mTitle = title;
    }

    public void setNativeAdBody(TextView body) {
        mBody = body;
    }

    public void setNativeAdCallToActionBtn(Button button) {
        mCallToActionBtn = button;
    }

    public void setNativeAdCallToActionText(TextView text) {
        mCallToActionText = text;
    }

    public void setNativeAdIcon(ImageView icon) {
        mIcon = icon;
    }

    public void setNativeAdMedia(ImageView media) {
        mMedia = media;
    }

    /**
     * A MoPub ad has no label image of its own, so nothing is bound here.
     */
    public void setNativeAdLabel(ImageView label) {
    }

    /**
     * A MoPub ad has no logo image of its own, so nothing is bound here.
     */
    public void setNativeAdLogo(ImageView logo) {
    }

    /**
     * The view that holds the wired views, shown inside this one.
     */
    public void setNativeAdView(View nativeAdView) {
        mNativeAdView = nativeAdView;
    }

    /**
     * Requests one ad for the unit. The listener hears later whether it loaded.
     */
    public void loadAd() {
        mLoader = new com.mopub.nativeads.MoPubNative(getContext(), mAdUnitId, mNetworkListener);
        mLoader.makeRequest();
    }

    /**
     * Releases the loader, so an answer still on its way is dropped.
     */
    public void destroy() {
        if (mLoader != null) {
            mLoader.destroy();
        }
    }

    private static void setText(TextView view, String text) {
        if (view != null) {
            view.setText(text);
        }
    }

    public interface NativeAdListener {
        void onNativeLoaded(MoPubNative moPubNative);

        void onNativeFailed(MoPubNative moPubNative, TradPlusErrorCode errorCode);

        void onNativeClicked(MoPubNative moPubNative);

        void onNativeCollapsed(MoPubNative moPubNative);

        void onNativeExpanded(MoPubNative moPubNative);
    }
}
