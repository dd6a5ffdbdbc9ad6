/*
 * An event carrying only the fields BaseRequest declares.
 */
package com.cybevik.ads.pushcenter.reqeust;

import android.content.Context;

public class ShowStartRequest extends BaseRequest {
    public ShowStartRequest(Context context, String ev) {
        super(context, ev);
    }
}
