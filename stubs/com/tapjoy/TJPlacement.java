/*
 * Stand-in for a Tapjoy placement: a request succeeds with content and then reports it ready; a
 * show shows, plays the video where a video listener is set, and dismisses; all later on the
 * main looper. Not the real SDK.
 */
package com.tapjoy;

import android.os.Handler;
import android.os.Looper;

public class TJPlacement {
    private final String name;
    private final TJPlacementListener listener;
    private TJPlacementVideoListener videoListener;
    private boolean contentAvailable;

    TJPlacement(String name, TJPlacementListener listener) {
        this.name = name;
        this.listener = listener;
    }

    public String getName() {
        return name;
    }

    public void setVideoListener(TJPlacementVideoListener videoListener) {
        this.videoListener = videoListener;
    }

    public boolean isContentAvailable() {
        return contentAvailable;
    }

    public void requestContent() {
        final TJPlacement placement = this;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                contentAvailable = true;
                listener.onRequestSuccess(placement);
                listener.onContentReady(placement);
            }
        });
    }

    /**
     * Content is shown once: it is no longer available after the show.
     */
    public void showContent() {
        final TJPlacement placement = this;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                contentAvailable = false;
                listener.onContentShow(placement);
                if (videoListener != null) {
                    videoListener.onVideoStart(placement);
                    videoListener.onVideoComplete(placement);
                }
                listener.onContentDismiss(placement);
            }
        });
    }
}
