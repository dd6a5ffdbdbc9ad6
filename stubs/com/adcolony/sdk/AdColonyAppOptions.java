/*
 * Stand-in for AdColony's app options: it keeps the consent values set on it. Not the real SDK.
 */
package com.adcolony.sdk;

public class AdColonyAppOptions {
    private String gdprConsentString;
    private boolean gdprRequired;

    public void setGDPRConsentString(String consent) {
        gdprConsentString = consent;
    }

    public void setGDPRRequired(boolean required) {
        gdprRequired = required;
    }
}
