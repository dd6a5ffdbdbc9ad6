/*
 * An event with no fields beyond those of BaseRequest.
 */
package com.cybevik.ads.pushcenter.reqeust;

import android.content.Context;

public class LoadRequest extends BaseRequest {
    public LoadRequest(Context context, String ev) {
        super(context, ev);
    }
}
