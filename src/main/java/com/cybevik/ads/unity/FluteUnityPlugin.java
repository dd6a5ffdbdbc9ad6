package com.cybevik.ads.unity;

import android.app.Activity;
import android.util.Log;

import com.cybevik.ads.pushcenter.PushCenter;
import com.unity3d.player.UnityPlayer;

/**
 * What the Unity plugins share: their unit, Unity's activity, and the SDK's start, which sets up
 * event reporting once per process before the first event.
 */
public class FluteUnityPlugin {
    private static boolean sPushCenterStarted;

    protected final String mAdUnitId;

    public FluteUnityPlugin(String adUnitId) {
        mAdUnitId = adUnitId;
        synchronized (FluteUnityPlugin.class) {
            if (!sPushCenterStarted) {
                PushCenter.getInstance().init(getActivity());
                sPushCenterStarted = true;
            }
        }
    }

    protected Activity getActivity() {
        return UnityPlayer.currentActivity;
    }

    /**
     * Runs on Unity's UI thread; a failure is logged rather than thrown into Unity.
     */
    protected void runSafelyOnUiThread(final Runnable runner) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    runner.run();
                } catch (Exception e) {
                    Log.e("FluteUnityPlugin", "Exception on the UI thread", e);
                }
            }
        });
    }
}
