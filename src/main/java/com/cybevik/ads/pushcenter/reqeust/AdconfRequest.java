/*
 * An event with an extra rt field, which becomes a JSON key only after setRt.
 */
package com.cybevik.ads.pushcenter.reqeust;

import android.content.Context;

public class AdconfRequest extends BaseRequest {
    private String rt;

    public AdconfRequest(Context context, String ev) {
        super(context, ev);
    }

    public void setRt(String rt) {
        this.rt = rt;
    }
}
