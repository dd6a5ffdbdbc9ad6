/*
 * Stand-in for an AdColony zone, as a no-fill reports it. Not the real SDK.
 */
package com.adcolony.sdk;

public class AdColonyZone {
    private final String zoneId;

    public AdColonyZone(String zoneId) {
        this.zoneId = zoneId;
    }

    public String getZoneID() {
        return zoneId;
    }
}
