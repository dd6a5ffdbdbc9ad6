package com.cybevik.ads.pushcenter.reqeust;

import android.content.Context;

import java.util.UUID;

/**
 * An event for the ad server: its event value, the unit it is about and when it was created. Each
 * field that is set becomes a key of the event's JSON (see RequestFactory).
 */
public class BaseRequest {
    private final String ev;
    private final long createTime = System.currentTimeMillis();
    private String uuid = UUID.randomUUID().toString();
    private String luid;
    private String ec;
    private String as;
    private String asu;

    public BaseRequest(Context context, String ev) {
        this.ev = ev;
    }

    public long getCreateTime() {
        return createTime;
    }

    /**
     * Gives a reused event a new id, so that each send of it is a distinct event.
     */
    public void resetUUID() {
        uuid = UUID.randomUUID().toString();
    }

    public void setLuid(String luid) {
        this.luid = luid;
    }

    public void setEc(String ec) {
        this.ec = ec;
    }

    public void setAs(String as) {
        this.as = as;
    }

    public void setAsu(String asu) {
        this.asu = asu;
    }
}
