package com.cybevik.ads.unity;

import com.unity3d.player.UnityPlayer;

import org.json.JSONArray;

/**
 * The ad events sent to the game: each is a JSON array of the event's name and its arguments,
 * sent to the game object that handles the SDK's events.
 */
public enum UnityEvent {
    InterstitialLoaded,
    InterstitialFailed,
    InterstitialShown,
    InterstitialClicked,
    InterstitialDismissed,
    RewardedVideoLoaded,
    RewardedVideoFailed,
    RewardedVideoShown,
    RewardedVideoClicked,
    RewardedVideoDismissed,
    RewardedVideoReceivedReward;

    private static final String GAME_OBJECT = "FluteAdsManager";
    private static final String METHOD = "EmitSDKEvent";

    public void Emit(String... args) {
        JSONArray message = new JSONArray().put(name());
        for (String arg : args) {
            message.put(arg);
        }
        UnityPlayer.UnitySendMessage(GAME_OBJECT, METHOD, message.toString());
    }
}
