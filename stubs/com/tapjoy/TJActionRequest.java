/*
 * Stand-in for a Tapjoy purchase or reward request, which the adapters ignore. Not the real SDK.
 */
package com.tapjoy;

public interface TJActionRequest {
}
