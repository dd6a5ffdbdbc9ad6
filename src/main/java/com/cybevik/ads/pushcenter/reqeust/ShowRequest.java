/*
 * An event that adds nothing to the fields of BaseRequest.
 */
package com.cybevik.ads.pushcenter.reqeust;

import android.content.Context;

public class ShowRequest extends BaseRequest {
    public ShowRequest(Context context, String ev) {
        super(context, ev);
    }
}
