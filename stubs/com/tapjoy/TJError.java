/*
 * Stand-in for a Tapjoy error: its message. Not the real SDK.
 */
package com.tapjoy;

public class TJError {
    public final String message;

    public TJError(String message) {
        this.message = message;
    }
}
