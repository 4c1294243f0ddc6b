// Stand-in for the banner 1.x library (com.youth.banner, not served here): tap on a banner image.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
