/*
 * Stand-in for MoPub's static native renderer: it inflates its binder's layout and binds a static
 * ad's texts and images to the binder's ids. Not the real SDK.
 */
package com.mopub.nativeads;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public class MoPubStaticNativeAdRenderer implements MoPubAdRenderer {
    private final ViewBinder viewBinder;

    public MoPubStaticNativeAdRenderer(ViewBinder viewBinder) {
        this.viewBinder = viewBinder;
    }

    View render(Context context, ViewGroup parent, StaticNativeAd ad) {
        View view = LayoutInflater.from(context).inflate(viewBinder.layoutId, parent, false);
        setText(view, viewBinder.titleId, ad.getTitle());
        setText(view, viewBinder.textId, ad.getText());
        setText(view, viewBinder.callToActionId, ad.getCallToAction());
        NativeImageHelper.loadImageView(ad.getIconImageUrl(), (ImageView) view.findViewById(viewBinder.iconImageId));
        NativeImageHelper.loadImageView(ad.getMainImageUrl(), (ImageView) view.findViewById(viewBinder.mainImageId));
        return view;
    }

    private static void setText(View view, int id, String text) {
        TextView textView = (TextView) view.findViewById(id);
        if (textView != null) {
            textView.setText(text);
        }
    }
}
