package com.tradplus.ads.mobileads;

/**
 * Why an adapter failed. A network may attach its own code and message to the constant it reports.
 */
public enum TradPlusErrorCode {
    NETWORK_NO_FILL,
    NO_FILL,
    NETWORK_TIMEOUT,
    ADAPTER_CONFIGURATION_ERROR,
    INIT_FAILED,
    SHOW_FAILED;

    private String code;
    private String errormessage;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getErrormessage() {
        return errormessage;
    }

    public void setErrormessage(String errormessage) {
        this.errormessage = errormessage;
    }
}
