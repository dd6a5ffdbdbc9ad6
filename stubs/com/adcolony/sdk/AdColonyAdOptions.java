/*
 * Stand-in for AdColony's per-request ad options; the adapter sets none. Not the real SDK.
 */
package com.adcolony.sdk;

public class AdColonyAdOptions {
}
