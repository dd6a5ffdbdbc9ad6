/*
 * Each load call builds an adapter by reflection, starts its load with a listener that prints and
 * records into one-element arrays, then polls the Robolectric main looper until a view or a
 * failure arrives or the wait runs out. The three loads run one after another on the same
 * activity, each built from the shared base extras plus network-specific keys.
 */
package com.tradplus.ads.mobileads;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

/**
 * The native example: it does the host view's part and no more. It creates each native adapter by
 * class name, loads it with the extras the adapter reads and a listener that prints what comes
 * back, and clicks the loaded view.
 * Run: mvn -B -q test -Pexamples -Dtest=NativeExample
 */
@RunWith(RobolectricTestRunner.class)
public class NativeExample {

    @Test
    public void run() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        Map<String, Object> size = localExtras();
        size.put("com_mopub_ad_width", 320);
        size.put("com_mopub_ad_height", 250);
        // Only the size keys are added here, so this adapter gets gdpr_consent, isue and a 320 by
        // 250 size.
        load(activity, "com.tradplus.ads.fpangolin.TouTiaoNativeVideo", size, serverExtras("pangolin-native"));

        Map<String, Object> layout = localExtras();
        layout.put("com_mopub_ad_layout_name", "mopub_native_ad_list_item");
        load(activity, "com.tradplus.ads.mopub.MoPubTwitterNative", layout, serverExtras("mopub-native"));

        // The first load's map is reused, so the third load's extras also carry that width and
        // height alongside the unit id and layout name.
        size.put("com_mopub_ad_unit_id", "example-native");
        size.put("com_mopub_ad_layout_name", "mopub_native_ad_list_item");
        load(activity, "com.tradplus.ads.mopub.MoPubTwitterNativeAdvanced", size, serverExtras("mopub-native-advanced"));
    }

    private static Map<String, Object> localExtras() {
        Map<String, Object> extras = new HashMap<String, Object>();
        extras.put("gdpr_consent", 0);
        extras.put("isue", true);
        return extras;
    }

    private static Map<String, String> serverExtras(String placementId) {
        Map<String, String> extras = new HashMap<String, String>();
        extras.put("appId", "example");
        extras.put("placementId", placementId);
        return extras;
    }

    private static void load(Activity activity, final String className, Map<String, Object> localExtras,
            Map<String, String> serverExtras) throws Exception {
        Constructor<?> constructor = Class.forName(className).getDeclaredConstructor();
        // Lets a non-public no-argument constructor be called; a class without one fails the test
        // with NoSuchMethodException.
        constructor.setAccessible(true);
        CustomEventAdView adapter = (CustomEventAdView) constructor.newInstance();
        // One-element arrays are used because the anonymous listener can only capture effectively
        // final locals, yet it must record the outcome.
        final View[] loaded = new View[1];
        final boolean[] failed = new boolean[1];
        adapter.loadAdView(activity, new CustomEventAdView.CustomEventAdViewListener() {
            @Override
            public void onAdViewLoaded(View view) {
                System.out.println(className + " loaded " + describe(view));
                loaded[0] = view;
            }

            @Override
            public void onAdViewFailed(TradPlusErrorCode errorCode) {
                System.out.println(className + " failed " + errorCode + " " + errorCode.getErrormessage());
                failed[0] = true;
            }

            @Override
            public void onAdViewClicked() {
                System.out.println(className + " clicked");
            }

            @Override
            public void onAdsSourceLoaded(Object adSource) {
                System.out.println(className + " ad source " + adSource.getClass().getName());
            }
        }, localExtras, serverExtras);
        // Each pass idles the main looper so callbacks posted there run; waited counts only the 10
        // ms sleeps, so the cap is 1000 passes, about ten seconds plus looper time.
        for (int waited = 0; loaded[0] == null && !failed[0] && waited < 10000; waited += 10) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        if (loaded[0] != null) {
            loaded[0].performClick();
            ShadowLooper.idleMainLooper();
        }
        // Runs whether the ad loaded, failed or timed out.
        adapter.onInvalidate();
    }

    /**
     * The view's class, size and texts.
     */
    private static String describe(View view) {
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        StringBuilder children = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                children.append(describe(((ViewGroup) view).getChildAt(i)));
            }
        }
        // Sizes print as raw layout parameter values, so MATCH_PARENT shows as -1 and WRAP_CONTENT
        // as -2; a view without layout params prints no size.
        String size = view.getLayoutParams() == null ? ""
                : " " + view.getLayoutParams().width + "x" + view.getLayoutParams().height;
        // Each part ends in a space; for example, a LinearLayout 320x250 holding a TextView 100x50
        // with text Ad gives LinearLayout 320x250 [TextView 100x50 "Ad" ] with a trailing space.
        return view.getClass().getSimpleName() + size + text + (children.length() > 0 ? " [" + children + "]" : "") + " ";
    }
}
