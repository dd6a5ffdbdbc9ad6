package com.cybevik.ads.network;

/**
 * Called when a unit's loads have finished: successful when at least one slot loaded.
 */
public interface OnAllInterstatitialLoadedStatusListener {
    void onLoadStatus(boolean isLoadSuccessful, String unitId);
}
