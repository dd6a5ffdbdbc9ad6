/*
 * Tests PushCenter's analytics path: events are stored locally through PushMessageUtils and later
 * uploaded to the test server from SdkTests.server(). sendMessageToCenter stores one request, and
 * sendMeesageToServer uploads what is stored; after a successful upload the local store is
 * expected to be empty. Events are looked up by name plus an id (the luid for hand-built requests,
 * the configuration name for waterfall runs) through SdkTests.find and awaitStored. Storing and
 * sending finish asynchronously, so every check polls with AdapterTests.await.
 */
package com.cybevik.ads.pushcenter;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;

import com.cybevik.ads.SdkTests;
import com.cybevik.ads.mobileads.FluteInterstitialExt;
import com.cybevik.ads.mobileads.util.ACache;
import com.cybevik.ads.pushcenter.reqeust.LoadNetworkRequest;
import com.cybevik.ads.pushcenter.reqeust.LoadRequest;
import com.cybevik.ads.pushcenter.utils.PushMessageUtils;
import com.tradplus.ads.AdapterTests;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.net.ServerSocket;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushCenterTest {

    /**
     * Counts the events currently held in local storage, as the array that sortPushMessageArray
     * builds.
     */
    private static int stored(Context context) {
        return PushMessageUtils.getInstance().sortPushMessageArray(context).length();
    }

    @Test
    public void theEventsOfAWaterfallRunArePushedToTheServerAndThenRemoved() throws Exception {
        final Activity activity = SdkTests.startApp();
        SdkTests.Recorder recorder = new SdkTests.Recorder();
        FluteInterstitialExt ext = SdkTests.ext(activity, "pangolin", recorder);
        SdkTests.awaitEvent(recorder, "loaded");
        // Called only for its side effect of logging an "is_ready" event, whose "iar" field the
        // next line expects to be "2" after the load.
        ext.isReady();
        assertEquals("2", SdkTests.awaitStored(activity, "is_ready", "pangolin").getString("iar"));

        // Upload everything stored; the poll below treats an empty local store as the sign that
        // the send is finished.
        PushCenter.getInstance().sendMeesageToServer(activity);
        AdapterTests.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return stored(activity) == 0;
            }
        });
        // Every stage of the run, from fetching the config through to is_ready, must have reached
        // the server.
        for (String ev : new String[] {"pre_load_adconf_start", "pre_load_adconf", "load_ad_start", "load_ad",
                "load_network_ad_start", "load_network_ad", "is_ready"}) {
            assertFalse(ev, SdkTests.find(SdkTests.server().getEvents(), ev, "pangolin").isEmpty());
        }
        // The "as" field of the network load event carries "fpangolin", the same segment as the
        // adapter's package name.
        assertEquals("fpangolin", SdkTests.find(SdkTests.server().getEvents(), "load_network_ad", "pangolin").get(0).getString("as"));
    }

    @Test
    public void aReusedRequestIsStoredAsItWasAtEachSend() throws Exception {
        final Activity activity = SdkTests.startApp();
        LoadNetworkRequest request = new LoadNetworkRequest(activity, "load_network_ad");
        request.setLuid("reused");
        request.setAs("first");
        // The same request object is sent twice and changed between the sends.
        PushCenter.getInstance().sendMessageToCenter(activity, request);
        // resetUUID is called before the second send so that the two sends are not the same event.
        request.resetUUID();
        request.setAs("second");
        PushCenter.getInstance().sendMessageToCenter(activity, request);
        AdapterTests.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return stored(activity) == 2;
            }
        });
        JSONArray events = PushMessageUtils.getInstance().sortPushMessageArray(activity);
        // Each stored copy keeps the "as" value it had when it was sent, so later changes to the
        // request object do not reach earlier entries; the sorted array lists them in send order.
        assertEquals("first", events.getJSONObject(0).getString("as"));
        assertEquals("second", events.getJSONObject(1).getString("as"));
    }

    @Test
    public void savedValuesAreStoredInTheCache() throws Exception {
        final Activity activity = SdkTests.startApp();
        // The value goes into ACache under "opens" asynchronously, so the poll waits until
        // getAsObject returns the boxed 3.
        PushCenter.getInstance().saveMessageToLocal("opens", 3);
        AdapterTests.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Integer.valueOf(3).equals(ACache.get(activity).getAsObject("opens"));
            }
        });
    }

    @Test
    public void nothingIsSentWithoutANetwork() throws Exception {
        Activity activity = SdkTests.startApp();
        LoadRequest request = new LoadRequest(activity, "load_ad");
        request.setLuid("offline");
        PushCenter.getInstance().sendMessageToCenter(activity, request);
        // Wait until the event is stored before the network is removed, so it is certainly waiting
        // to be sent.
        SdkTests.awaitStored(activity, "load_ad", "offline");

        // With no active network info, the device appears offline to ConnectivityManager.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        PushCenter.getInstance().sendMeesageToServer(activity);
        // There is no event to wait for when nothing should happen, so a fixed sleep plus a looper
        // idle gives background work time to run before the checks.
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        // The event must stay in local storage and must not appear on the server.
        assertFalse(SdkTests.find(PushMessageUtils.getInstance().sortPushMessageArray(activity), "load_ad", "offline").isEmpty());
        assertTrue(SdkTests.find(SdkTests.server().getEvents(), "load_ad", "offline").isEmpty());
    }

    @Test
    public void configFetchAndEarlyLoadEventsCarryTheirEc() throws Exception {
        Activity activity = SdkTests.startApp();
        SdkTests.ext(activity, "unknown", new SdkTests.Recorder()).load();
        // The "unknown" configuration is expected to log ec "11" on load_ad and ec "404" on the
        // config fetch.
        assertEquals("11", SdkTests.awaitStored(activity, "load_ad", "unknown").getString("ec"));
        assertEquals("404", SdkTests.awaitStored(activity, "pre_load_adconf", "unknown").getString("ec"));

        String proxyPort = System.getProperty("http.proxyPort");
        // Binding port 0 gets a free port, and closing the socket leaves it with nothing listening
        // there.
        ServerSocket socket = new ServerSocket(0);
        socket.close();
        // Pointing http.proxyPort at the closed port makes the config request fail to connect,
        // which should log ec "7".
        System.setProperty("http.proxyPort", String.valueOf(socket.getLocalPort()));
        try {
            SdkTests.ext(activity, "unreachable", new SdkTests.Recorder());
            assertEquals("7", SdkTests.awaitStored(activity, "pre_load_adconf", "unreachable").getString("ec"));
        } finally {
            // Restores the earlier proxy port so later tests connect normally.
            System.setProperty("http.proxyPort", proxyPort);
        }
    }
}
