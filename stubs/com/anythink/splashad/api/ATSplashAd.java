// Stand-in for the TopOn (AnyThink) ad SDK (not served here): a splash ad whose load always ends in onNoAdError (no fill), posted on the main thread.
package com.anythink.splashad.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.anythink.core.api.AdError;

public class ATSplashAd {
    private final ATSplashExListener listener;

    public ATSplashAd(Context context, String placementId, ATSplashExListener listener, int fetchAdTimeout, String defaultAdSourceConfig) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> listener.onNoAdError(AdError.noFill()));
    }

    /** Nothing is ever loaded, so there is nothing to show. */
    public void show(Activity activity, ViewGroup container) {
    }
}
