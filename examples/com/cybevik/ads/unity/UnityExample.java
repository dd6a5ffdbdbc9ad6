package com.cybevik.ads.unity;

import android.app.Activity;

import com.cybevik.ads.pushcenter.PushCenter;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.concurrent.TimeUnit;

import example.adsdk.AdServer;

/**
 * The Unity example: it does Unity's part and no more. With the ad server stand-in serving
 * examples/units.json, it creates both plugins, requests, waits for the loaded messages, checks
 * isReady, shows each loaded network in turn, and lets the SDK push its events. The Unity
 * stand-in prints every message; the server prints every event.
 * Run: mvn -B -q test -Pexamples -Dtest=UnityExample
 */
@RunWith(RobolectricTestRunner.class)
public class UnityExample {
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();

    @Test
    public void run() throws Exception {
        final PrintStream console = System.out;
        System.setOut(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                console.write(b);
                printed.write(b);
            }
        }, true));
        AdServer server = new AdServer("examples/units.json");
        server.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UnityPlayer.currentActivity = activity;

        InterstitialUnityPlugin interstitial = new InterstitialUnityPlugin("example-interstitial");
        RewardedVideoUnityPlugin rewarded = new RewardedVideoUnityPlugin("example-rewarded");
        interstitial.request("example-interstitial");
        rewarded.request("example-rewarded");
        awaitMessages("[\"InterstitialLoaded\",\"example-interstitial\"]", 3);
        awaitMessages("[\"RewardedVideoLoaded\",\"example-rewarded\"]", 3);
        System.out.println("isReady: interstitial " + interstitial.isReady() + ", rewarded video " + rewarded.isReady());

        for (int shown = 1; shown <= 3; shown++) {
            interstitial.show();
            awaitMessages("[\"InterstitialDismissed\",\"example-interstitial\"]", shown);
            rewarded.show();
            awaitMessages("[\"RewardedVideoDismissed\",\"example-rewarded\"]", shown);
        }

        // Half a minute later the SDK's push timer sends the stored events to the server.
        Thread.sleep(500);
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        while (server.getEvents().length() == 0) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        ShadowLooper.idleMainLooper();
        PushCenter.getInstance().destory();
        System.setOut(console);
        server.stop();
    }

    private void awaitMessages(String message, int count) throws Exception {
        for (int waited = 0; printed.toString().split(java.util.regex.Pattern.quote(message), -1).length - 1 < count; waited += 10) {
            if (waited > 20000) {
                throw new AssertionError("no " + message);
            }
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }
}
