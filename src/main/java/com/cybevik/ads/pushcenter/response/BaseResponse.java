package com.cybevik.ads.pushcenter.response;

/**
 * The ad server's answer to a push of events.
 */
public class BaseResponse {
    private final int code;

    public BaseResponse(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
