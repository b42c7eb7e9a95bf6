// Stand-in for RichText's ImageHolder (com.zzhoujay.richtext), which is not served: only its scale types are
// named (the stand-in RichText shows no pictures).
package com.zzhoujay.richtext;

public class ImageHolder {

    public enum ScaleType {
        center_inside, fit_auto
    }
}
