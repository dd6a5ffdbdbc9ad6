/*
 * Stand-in for the Pangolin SDK's express template ad, not the real SDK. render() answers later on
 * the main looper: a view of the slot's size (dp, on the context's display), whose click is the
 * ad's click; a size that is not positive cannot be rendered and fails with RENDER_FAIL_SIZE.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

public class TTNativeExpressAd {
    private static final int RENDER_FAIL_SIZE = 40000;
    private final Context context;
    private final float width, height;
    private ExpressAdInteractionListener listener;

    TTNativeExpressAd(Context context, float width, float height) {
        this.context = context;
        this.width = width;
        this.height = height;
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    public void render() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (width <= 0 || height <= 0) {
                    listener.onRenderFail(null, "express view size must be positive", RENDER_FAIL_SIZE);
                    return;
                }
                float density = context.getResources().getDisplayMetrics().density;
                View view = new View(context);
                view.setLayoutParams(new ViewGroup.LayoutParams(Math.round(width * density),
                        Math.round(height * density)));
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onAdClicked(v, 0);
                    }
                });
                listener.onRenderSuccess(view, width, height);
            }
        });
    }

    public void destroy() {
    }

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String message, int code);

        void onRenderSuccess(View view, float width, float height);
    }
}
