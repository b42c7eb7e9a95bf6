package com.bridalor.ykxtapp.utils;

/**
 * The two buttons of a DialogUtils dialog.
 */
public interface DialogCallback {
    void cancel();

    void ok();
}
