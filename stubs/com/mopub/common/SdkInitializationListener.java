/*
 * Stand-in for MoPub's initialization callback. Not the real SDK.
 */
package com.mopub.common;

public interface SdkInitializationListener {
    void onInitializationFinished();
}
