/*
 * Stand-in for AdColony's global reward listener. Not the real SDK.
 */
package com.adcolony.sdk;

public interface AdColonyRewardListener {
    void onReward(AdColonyReward reward);
}
