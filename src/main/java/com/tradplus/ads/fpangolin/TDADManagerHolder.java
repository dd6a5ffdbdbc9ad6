/*
 * Initializes the TT ad SDK and hands its ad manager to the adapters in this package. init builds
 * a config from the app id and local extras, and calls TTAdSdk.init only while the static flag
 * sInit is false. get throws until that flag is set, so every caller must call init before get.
 */
package com.tradplus.ads.fpangolin;

import android.content.Context;
import android.util.Log;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

import java.util.Map;

/**
 * 可以用一个单例来保存TTAdManager实例，在需要初始化sdk的时候调用
 */
public class TDADManagerHolder {

    private static boolean sInit;

    /**
     * A gdpr_consent value of 0 gives setGDPR(1), while any other value or a missing key gives
     * setGDPR(0). The value must be an Integer, or the cast throws ClassCastException, and a null
     * value throws NullPointerException on unboxing. context is not read.
     */
    private static TTAdConfig buildConfig(Context context, Map<String, Object> localExtras, String appid) {

        boolean isgdpr = false;
        if (localExtras != null && localExtras.size() > 0 && localExtras.containsKey("gdpr_consent")) {
            int gdpr = (int) localExtras.get("gdpr_consent");
            if (gdpr == 0) {
                isgdpr = true;
            }
        }

        return new TTAdConfig.Builder()
                .appId(appid)
                .appName("Tradplus")
                .useTextureView(true) //使用TextureView控件播放视频,默认为SurfaceView,当有SurfaceView冲突的场景，可以使用TextureView
                .titleBarTheme(1)
                .allowShowNotify(true) //是否允许sdk展示通知栏提示
                .allowShowPageWhenScreenLock(true) //是否在锁屏场景支持展示广告落地页
                .supportMultiProcess(true) //是否支持多进程
                .needClearTaskReset()
                .setGDPR(isgdpr ? 1 : 0)
                .coppa(0)
                .build();
    }

    /**
     * The first call wins. The appid and localExtras from later calls never reach the SDK.
     */
    private static void doInit(Context context, Map<String, Object> localExtras, String appid) {
        if (!sInit) {
            TTAdSdk.init(context, buildConfig(context, localExtras, appid));
            Log.i("toutiao init", "doInit: ");
            sInit = true;
        }

    }

    /**
     * Throws RuntimeException if init has not run yet; otherwise returns the manager held by the
     * SDK.
     */
    public static TTAdManager get() {
        if (!sInit) {
            throw new RuntimeException("TTADSdk is not init,please check.");
        }
        return TTAdSdk.getAdManager();
    }

    public static void init(Context context, Map<String, Object> localExtras, String appid) {
        doInit(context, localExtras, appid);
    }
}
