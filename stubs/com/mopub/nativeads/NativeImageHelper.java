/*
 * Stand-in for MoPub's image loading: it fetches nothing, and answers later on the main looper
 * with a plain grey drawable for any url. Not the real SDK.
 */
package com.mopub.nativeads;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

public class NativeImageHelper {

    /**
     * Does nothing for a null view, as when a layout lacks the id.
     */
    public static void loadImageView(String url, final ImageView imageView) {
        if (imageView == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                imageView.setImageDrawable(new ColorDrawable(Color.LTGRAY));
            }
        });
    }
}
