// Stand-in for the TopOn (AnyThink) ad SDK (not served here): an interstitial ad whose load always ends in onInterstitialAdLoadFail (no fill), posted on the main thread.
package com.anythink.interstitial.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.anythink.core.api.AdError;

public class ATInterstitial {
    private ATInterstitialListener listener;

    public ATInterstitial(Context context, String placementId) {
    }

    public void setAdListener(ATInterstitialListener listener) {
        this.listener = listener;
    }

    public void load() {
        ATInterstitialListener l = listener;
        new Handler(Looper.getMainLooper()).post(() -> l.onInterstitialAdLoadFail(AdError.noFill()));
    }

    public boolean isAdReady() {
        return false;
    }

    /** Nothing is ever loaded, so there is nothing to show. */
    public void show(Activity activity) {
    }
}
