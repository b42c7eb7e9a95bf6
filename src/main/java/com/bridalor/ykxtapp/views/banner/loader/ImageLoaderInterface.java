/*
 * Pluggable image loading: implementations create a view of type T and display an untyped path
 * into it.
 */
package com.bridalor.ykxtapp.views.banner.loader;

import android.content.Context;
import android.view.View;

import java.io.Serializable;

public interface ImageLoaderInterface<T extends View>  extends Serializable{
    void displayImage(Context context, Object path, T imageView);
    T createImageView(Context context);
}
