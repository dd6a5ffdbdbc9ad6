package com.tradplus.ads.common;

import android.app.Activity;

/**
 * The host activity's lifecycle, handed to an adapter whose network needs it.
 */
public interface LifecycleListener {
    void onPause(Activity activity);

    void onResume(Activity activity);
}
