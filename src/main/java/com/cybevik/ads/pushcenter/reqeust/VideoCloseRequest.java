/*
 * An event with four extra string fields, ic, tt, pt and pr, each sent as a JSON key only when
 * set; only ic can be read back.
 */
package com.cybevik.ads.pushcenter.reqeust;

import android.content.Context;

public class VideoCloseRequest extends BaseRequest {
    private String ic;
    private String tt;
    private String pt;
    private String pr;

    public VideoCloseRequest(Context context, String ev) {
        super(context, ev);
    }

    public String getIc() {
        return ic;
    }

    public void setIc(String ic) {
        this.ic = ic;
    }

    public void setTt(String tt) {
        this.tt = tt;
    }

    public void setPt(String pt) {
        this.pt = pt;
    }

    public void setPr(String pr) {
        this.pr = pr;
    }
}
