// Stand-in for the CC document view's DensityUtil (com.bokecc.ccdocview), which is not served.
package com.bokecc.ccdocview;

import android.content.Context;

public class DensityUtil {

    public static int getWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
