/*
 * When run, slides the activity's scoreLl layout back to the right.
 */
package com.bridalor.ykxtapp.activitys

import com.bridalor.ykxtapp.R

class ScoreLayoutRunnable(private val observer: GainAppWatchPointObserver) : Runnable {

    override fun run() {
        observer.activity.cardSlideToRight(observer.activity.findViewById(R.id.scoreLl))
    }

}
