/*
 * An event with one extra field, iar, sent as a JSON key once set.
 */
package com.cybevik.ads.pushcenter.reqeust;

import android.content.Context;

public class ReadyRequest extends BaseRequest {
    private String iar;

    public ReadyRequest(Context context, String ev) {
        super(context, ev);
    }

    public void setIar(String iar) {
        this.iar = iar;
    }
}
