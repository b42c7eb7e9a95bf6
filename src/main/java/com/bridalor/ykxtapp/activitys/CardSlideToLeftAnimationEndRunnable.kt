/*
 * When run, slides the listener's view back to the right through the activity.
 */
package com.bridalor.ykxtapp.activitys

class CardSlideToLeftAnimationEndRunnable(private val listener: RePlayCardSlideToLeftListener) : Runnable {

    override fun run() {
        listener.activity.cardSlideToRight(listener.view)
    }

}
