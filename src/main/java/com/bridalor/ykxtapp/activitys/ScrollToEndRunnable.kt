/*
 * Scrolls a list item's horizontal scroll view to its right end, posting the work to the UI thread
 * so the runnable can run from any thread.
 */
package com.bridalor.ykxtapp.activitys

import android.view.View
import android.widget.HorizontalScrollView

import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.adapter.baseAdapter.SmartViewHolder

class ScrollToEndRunnable(private var outer: MyOrderListInitView, private var holder: SmartViewHolder?) : Runnable {

    override fun run() {
        outer.activity.runOnUiThread {
            val itemScrollView = holder?.findViewById(R.id.itemScrollView) as HorizontalScrollView
            // FOCUS_RIGHT moves the view to its far right edge.
            itemScrollView.fullScroll(View.FOCUS_RIGHT);
        }
    }
}
