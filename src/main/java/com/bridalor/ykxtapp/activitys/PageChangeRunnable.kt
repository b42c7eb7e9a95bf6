/*
 * On a slide change, scrolls the page-info fragment and the page-info window to the activity's
 * current index. Each one is null-checked on its own, and nothing happens once the activity is
 * finishing.
 */
package com.bridalor.ykxtapp.activitys

class PageChangeRunnable(private val listener: DwLiveReplayListener) : Runnable {

    override fun run() {
        if (listener.activity.isFinishing) {
            return
        }

        if (listener.activity.livePageInfoFragment != null) {
            listener.activity.livePageInfoFragment?.smoothMoveToPosition(listener.activity.getCurrentIndex())
        }

        if (listener.activity.pageInfoWindow != null) {

            listener.activity.pageInfoWindow?.smoothMoveToPosition(listener.activity.getCurrentIndex(), listener.activity.pageInfoList)

        }
    }

}
