/*
 * An event with lt and fill fields; each joins the event's JSON only once its setter gives it a
 * non-null value.
 */
package com.cybevik.ads.pushcenter.reqeust;

import android.content.Context;

public class LoadNetworkRequest extends BaseRequest {
    private String lt;
    private String fill;

    public LoadNetworkRequest(Context context, String ev) {
        super(context, ev);
    }

    public void setLt(String lt) {
        this.lt = lt;
    }

    public void setFill(String fill) {
        this.fill = fill;
    }
}
