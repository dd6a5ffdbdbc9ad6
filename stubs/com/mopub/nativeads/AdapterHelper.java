/*
 * Stand-in for MoPub's adapter helper, which makes the view of a loaded native ad. Not the real
 * SDK.
 */
package com.mopub.nativeads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class AdapterHelper {
    private final Context context;

    /**
     * The stand-in places no ads in a list, so the start and interval are not used.
     */
    public AdapterHelper(Context context, int start, int interval) {
        this.context = context;
    }

    /**
     * The ad's own renderer draws a new view, which is prepared for clicks. The view to reuse and
     * the binder given here are not used.
     */
    public View getAdView(View convertView, ViewGroup parent, NativeAd nativeAd, ViewBinder viewBinder) {
        View view = nativeAd.render(context, parent);
        nativeAd.prepare(view);
        return view;
    }
}
