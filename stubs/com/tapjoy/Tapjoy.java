/*
 * Stand-in for the Tapjoy SDK's entry point: connect succeeds later on the main looper, placements
 * come by name, and the setters just keep their values. Only what the project's adapters call;
 * not the real SDK.
 */
package com.tapjoy;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Hashtable;

public class Tapjoy {
    private static boolean connected;
    private static String userId;
    private static Activity activity;
    private static String userConsent;
    private static boolean subjectToGDPR;

    public static void connect(Context context, String sdkKey, Hashtable<String, Object> flags,
            final TJConnectListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                connected = true;
                listener.onConnectSuccess();
            }
        });
    }

    public static boolean isConnected() {
        return connected;
    }

    public static TJPlacement getPlacement(String name, TJPlacementListener listener) {
        return new TJPlacement(name, listener);
    }

    /**
     * The stand-in has no currency: it answers with an empty name and a zero balance.
     */
    public static void getCurrencyBalance(final TJGetCurrencyBalanceListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onGetCurrencyBalanceResponse("", 0);
            }
        });
    }

    public static void setUserID(String id) {
        userId = id;
    }

    public static void setActivity(Activity current) {
        activity = current;
    }

    public static void setUserConsent(String consent) {
        userConsent = consent;
    }

    public static void subjectToGDPR(boolean subject) {
        subjectToGDPR = subject;
    }
}
