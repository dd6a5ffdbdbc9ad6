/*
 * An event whose JSON holds only BaseRequest's fields.
 */
package com.cybevik.ads.pushcenter.reqeust;

import android.content.Context;

public class VideoRequest extends BaseRequest {
    public VideoRequest(Context context, String ev) {
        super(context, ev);
    }
}
