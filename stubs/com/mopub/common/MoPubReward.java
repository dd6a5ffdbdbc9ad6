/*
 * Stand-in for the reward MoPub grants when a rewarded video completes. The adapter takes its
 * reward from its own config, so this carries nothing. Not the real SDK.
 */
package com.mopub.common;

public class MoPubReward {
}
