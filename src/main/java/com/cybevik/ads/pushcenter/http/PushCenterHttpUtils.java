package com.cybevik.ads.pushcenter.http;

import android.content.Context;
import android.util.Log;

import com.android.volley.VolleyError;
import com.cybevik.ads.network.Networking;
import com.cybevik.ads.pushcenter.response.BaseResponse;
import com.cybevik.ads.pushcenter.utils.PushMessageUtils;

public class PushCenterHttpUtils {
    private static final String EVENT_URL = "http://api.adsdk.example/event";

    /**
     * Posts the events; once the server answers, they are removed from the store. After an error
     * they stay for the next push.
     */
    public void push(final Context context, final String messages) {
        Networking.getRequestQueue(context).add(new MessageRequest(EVENT_URL, messages, new MessageRequest.Listener() {
            @Override
            public void onResponse(BaseResponse response) {
                Log.d("PushCenter", "events pushed, code " + response.getCode());
                PushMessageUtils.getInstance().removePushMessageArray(context, messages);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("PushCenter", "events not pushed: " + error);
            }
        }));
    }
}
