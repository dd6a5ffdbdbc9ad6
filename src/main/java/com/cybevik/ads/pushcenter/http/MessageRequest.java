/*
 * Volley POST request that carries a ready-made string body and reports success through a
 * BaseResponse. Caching is turned off and the default retry policy applies. The server's reply
 * content is never read: any response becomes a BaseResponse with code 200, which Volley passes to
 * deliverResponse and on to the Listener. Failures reach the same Listener through its
 * ErrorListener side, which is registered in the super constructor.
 */
package com.cybevik.ads.pushcenter.http;

import android.support.annotation.NonNull;

import com.cybevik.ads.pushcenter.response.BaseResponse;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;

public class MessageRequest extends Request {

    private  String requestBody;
    private Listener listener;
    /**
     * The listener goes to super as the error listener and is also kept here for success delivery.
     */
    public MessageRequest(@NonNull String url, @NonNull String requestBody, @NonNull Listener
            listener) {
        super(Method.POST, url, listener);
        this.requestBody = requestBody;
        this.listener = listener;
        setShouldCache(false);
        setRetryPolicy(new DefaultRetryPolicy());
    }

    @Override
    protected Response<BaseResponse> parseNetworkResponse(NetworkResponse networkResponse) {
        if(networkResponse == null){
            // A placeholder response lets parseCacheHeaders run even when Volley supplies null.
            networkResponse = new NetworkResponse("200".getBytes());
        }
        BaseResponse baseResponse = new BaseResponse(200);
        return Response.success(baseResponse, HttpHeaderParser.parseCacheHeaders(networkResponse));
    }

    protected void deliverToListener(BaseResponse baseResponse) {
        if (listener != null) {
            listener.onResponse(baseResponse);
        }
    }

    @Override
    protected void deliverResponse(Object baseResponse) {
        deliverToListener((BaseResponse) baseResponse);
    }

    @Override
    public byte[] getBody() {
        try {
            // The body is encoded with Volley's params encoding. If that charset is unsupported,
            // null is returned instead of bytes.
            return requestBody.getBytes(getParamsEncoding());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * One object handles both outcomes: onResponse for success, and onErrorResponse, inherited,
     * for failure.
     */
    public interface Listener extends Response.ErrorListener {
        void onResponse(BaseResponse response);
    }
}
