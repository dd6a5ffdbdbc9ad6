/*
 * Stand-in for Tapjoy's connect listener. Not the real SDK.
 */
package com.tapjoy;

public interface TJConnectListener {
    void onConnectSuccess();

    void onConnectFailure();
}
