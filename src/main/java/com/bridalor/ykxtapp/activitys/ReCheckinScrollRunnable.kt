/*
 * Scrolls the examRv DiscreteScrollView to the item after callback.position, posting the scroll to
 * the UI thread so run() may be called from any thread.
 */
package com.bridalor.ykxtapp.activitys

import com.bridalor.ykxtapp.R
import com.yarolegovich.discretescrollview.DiscreteScrollView

class ReCheckinScrollRunnable(val callback: ReCheckinCallback) : Runnable {
    override fun run() {
        callback.activity.runOnUiThread(Runnable {
            callback.activity.findViewById<DiscreteScrollView>(R.id.examRv).scrollToPosition(callback.position + 1)
        })
    }
}
