// Stand-in for the R class of the CC document library module (com.example.ccdoclibrary), which is not
// served. A library's R holds the app's final values: each id here is the app's id of the same name.
package com.example.ccdoclibrary;

public final class R {

    public static final class id {
        public static final int tv_cancel = com.bridalor.ykxtapp.R.id.tv_cancel;
    }
}
