package com.cybevik.ads.network;

/**
 * Called once the ad config has arrived and the slots are reserved, so a load can start.
 */
public interface CanLoadListener {
    void canLoad();
}
