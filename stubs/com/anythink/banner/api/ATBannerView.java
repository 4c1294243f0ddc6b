// Stand-in for the TopOn (AnyThink) ad SDK (not served here): an empty banner view whose load always ends in onBannerFailed (no fill), posted on the main thread.
package com.anythink.banner.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.anythink.core.api.AdError;

public class ATBannerView extends FrameLayout {
    private ATBannerListener listener;

    public ATBannerView(Context context) {
        super(context);
    }

    public void setPlacementId(String placementId) {
    }

    public void setBannerAdListener(ATBannerListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        ATBannerListener l = listener;
        new Handler(Looper.getMainLooper()).post(() -> l.onBannerFailed(AdError.noFill()));
    }
}
