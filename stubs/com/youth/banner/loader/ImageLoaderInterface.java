// Stand-in for the banner 1.x library (com.youth.banner, not served here): how a Banner makes and fills its image views.
package com.youth.banner.loader;

import android.content.Context;
import android.view.View;

public interface ImageLoaderInterface<T extends View> {

    void displayImage(Context context, Object path, T imageView);

    T createImageView(Context context);
}
