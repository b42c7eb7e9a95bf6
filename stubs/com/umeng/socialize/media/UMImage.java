// Stand-in for Umeng share's UMImage (com.umeng.socialize.media), which is not served: a picture to share.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage {

    private final Object image;
    private UMImage thumb;

    public UMImage(Context context, byte[] image) {
        this.image = image;
    }

    public UMImage(Context context, Bitmap image) {
        this.image = image;
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }
}
