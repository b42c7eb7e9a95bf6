/*
 * Smooth scroller for RecyclerView that aligns the target item's start edge with the list's start
 * on both axes, instead of scrolling only until it is visible.
 */
package com.bridalor.ykxtapp.views;

import android.content.Context;

import androidx.recyclerview.widget.LinearSmoothScroller;

public class TopSmoothScroller extends LinearSmoothScroller {

    /**
     * Create a LinearSmoothScroller.
     *
     * @param context Application context.
     */
    public TopSmoothScroller(Context context) {
        super(context);
    }

    @Override
    protected int getHorizontalSnapPreference() {
        return SNAP_TO_START;
    }

    @Override
    protected int getVerticalSnapPreference() {
        return SNAP_TO_START;
    }

}
