/*
 * Exposes the screen rectangle and list position of the currently pinned header.
 */
package com.bridalor.ykxtapp.views.pinnedheader;

import android.graphics.Rect;

public interface IPinnedHeaderDecoration {
    Rect getPinnedHeaderRect();

    int getPinnedHeaderPosition();
}
