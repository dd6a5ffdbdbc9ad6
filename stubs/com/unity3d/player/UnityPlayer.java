package com.unity3d.player;

import android.app.Activity;

/**
 * Stand-in for the Unity host (not Unity itself): the game's activity, and the messages the
 * plugins send to the game, which it prints.
 */
public class UnityPlayer {
    public static Activity currentActivity;

    public static void UnitySendMessage(String gameObject, String methodName, String message) {
        System.out.println("UnitySendMessage " + gameObject + "." + methodName + " " + message);
    }
}
