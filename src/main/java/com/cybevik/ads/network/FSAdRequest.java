package com.cybevik.ads.network;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.cybevik.ads.common.AdFormat;
import com.cybevik.ads.mobileads.util.ACache;

import org.json.JSONObject;

/**
 * Fetches a unit's ad config from the ad server.
 */
public class FSAdRequest extends Request<FSAdResponse> {
    private final String adUnitId;
    private final Context context;
    private final Listener listener;

    public FSAdRequest(String url, AdFormat adFormat, String adUnitId, Context context, Listener listener) {
        super(Method.GET, url, listener);
        this.adUnitId = adUnitId;
        this.context = context;
        this.listener = listener;
        setShouldCache(false);
    }

    /**
     * The config is stored under the unit id before it is delivered, so that each slot finds its
     * waterfall entry there when it loads.
     */
    @Override
    protected Response<FSAdResponse> parseNetworkResponse(NetworkResponse networkResponse) {
        try {
            FSAdResponse response = new FSAdResponse(new JSONObject(new String(networkResponse.data, "UTF-8")));
            ACache.get(context).put(adUnitId, response);
            return Response.success(response, HttpHeaderParser.parseCacheHeaders(networkResponse));
        } catch (Exception e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(FSAdResponse response) {
        listener.onSuccess(response);
    }

    public interface Listener extends Response.ErrorListener {
        void onSuccess(FSAdResponse response);
    }
}
