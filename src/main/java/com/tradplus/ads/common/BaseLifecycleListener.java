package com.tradplus.ads.common;

import android.app.Activity;

/**
 * Does nothing; an adapter overrides the calls it needs.
 */
public class BaseLifecycleListener implements LifecycleListener {
    @Override
    public void onPause(Activity activity) {
    }

    @Override
    public void onResume(Activity activity) {
    }
}
