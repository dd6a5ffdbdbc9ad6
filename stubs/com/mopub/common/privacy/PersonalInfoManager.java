/*
 * Stand-in for MoPub's consent manager: it keeps whether consent was granted. Not the real SDK.
 */
package com.mopub.common.privacy;

public class PersonalInfoManager {
    private boolean consent;

    public void grantConsent() {
        consent = true;
    }

    public void revokeConsent() {
        consent = false;
    }
}
