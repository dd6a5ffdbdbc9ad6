/*
 * Drives InterstitialUnityPlugin and RewardedVideoUnityPlugin as a game would, and checks the
 * messages they send to UnityPlayer by capturing System.out. Each test starts the SdkTests server,
 * gives UnityPlayer an activity and redirects System.out to a buffer; teardown restores the
 * console. Each message is a JSON array holding the event name and the unit name; reward messages
 * add the currency and amount.
 */
package com.cybevik.ads.unity;

import com.cybevik.ads.SdkTests;
import com.tradplus.ads.AdapterTests;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The plugins as a game calls them; the Unity stand-in prints each message it is sent.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityPluginTest {
    /**
     * The real console, restored after each test so that later output does not keep going into
     * this test's buffer.
     */
    private final PrintStream console = System.out;
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();

    @Before
    public void startUnity() throws Exception {
        SdkTests.server();
        UnityPlayer.currentActivity = AdapterTests.activity();
        // Autoflush is on, so each printed message reaches the buffer as soon as it is written.
        System.setOut(new PrintStream(printed, true));
    }

    @After
    public void restoreConsole() {
        System.setOut(console);
    }

    /**
     * Searches the whole captured output, so a message printed at any time earlier in the test
     * satisfies the wait.
     */
    private void awaitMessage(final String message) throws Exception {
        AdapterTests.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return printed.toString().contains(message);
            }
        });
    }

    @Test
    public void interstitialPluginLoadsAndShowsWithoutForwardingTheReward() throws Exception {
        InterstitialUnityPlugin plugin = new InterstitialUnityPlugin("adcolony");
        plugin.request("adcolony");
        awaitMessage("[\"InterstitialLoaded\",\"adcolony\"]");
        assertTrue(plugin.isReady());

        plugin.show();
        awaitMessage("[\"InterstitialDismissed\",\"adcolony\"]");
        assertTrue(printed.toString().contains("[\"InterstitialShown\",\"adcolony\"]"));
        // The AdColony unit rewards in NetworkJobsTest, yet the interstitial plugin must print no
        // reward message at all.
        assertFalse(printed.toString().contains("Reward"));
    }

    @Test
    public void rewardedVideoPluginLoadsShowsAndForwardsTheReward() throws Exception {
        RewardedVideoUnityPlugin plugin = new RewardedVideoUnityPlugin("mopub");
        plugin.request("mopub");
        awaitMessage("[\"RewardedVideoLoaded\",\"mopub\"]");
        assertTrue(plugin.isReady());

        plugin.show();
        awaitMessage("[\"RewardedVideoDismissed\",\"mopub\"]");
        assertTrue(printed.toString().contains("[\"RewardedVideoShown\",\"mopub\"]"));
        // The reward amount is forwarded as the string "10", after the currency.
        assertTrue(printed.toString().contains("[\"RewardedVideoReceivedReward\",\"mopub\",\"coins\",\"10\"]"));
    }

    @Test
    public void isReadyBeforeRequestIsFalse() {
        // A plugin that has never been sent a request is not ready.
        assertFalse(new InterstitialUnityPlugin("adcolony").isReady());
    }
}
