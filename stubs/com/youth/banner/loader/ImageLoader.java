// Stand-in for the banner 1.x library (com.youth.banner, not served here): loader base class using a plain ImageView.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader implements ImageLoaderInterface<ImageView> {

    @Override
    public ImageView createImageView(Context context) {
        return new ImageView(context);
    }

    @Override
    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
