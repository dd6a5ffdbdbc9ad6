package com.cybevik.ads.network;

import java.io.Serializable;

/**
 * The ad server's answer to an app open; stored as it came.
 */
public class FSOpenResponse implements Serializable {
}
