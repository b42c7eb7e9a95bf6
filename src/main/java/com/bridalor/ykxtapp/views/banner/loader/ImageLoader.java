package com.bridalor.ykxtapp.views.banner.loader;

import android.content.Context;
import android.widget.ImageView;

/**
 * Base of the banner's image loaders: the views are plain ImageViews, and a subclass only says
 * how a path is shown in one (displayImage).
 */
public abstract class ImageLoader implements ImageLoaderInterface<ImageView> {

    @Override
    public ImageView createImageView(Context context) {
        return new ImageView(context);
    }
}
