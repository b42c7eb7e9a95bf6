/*
 * Stores the replay's page list on the activity and hands it to the page-info fragment, but only
 * if that fragment exists. Otherwise the list is dropped and pageInfoList stays unchanged.
 */
package com.bridalor.ykxtapp.activitys

import com.bokecc.sdk.mobile.live.replay.pojo.ReplayPageInfo

import java.util.ArrayList

class PageInfoListRunnable(private val listener: DwLiveReplayListener, private val pages: ArrayList<ReplayPageInfo>) : Runnable {
    override fun run() {
        if (listener.activity.livePageInfoFragment != null) {
            listener.activity.pageInfoList = pages
            listener.activity.livePageInfoFragment!!.onDataRequst(listener.activity.pageInfoList)
        }
    }

}
