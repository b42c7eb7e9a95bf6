/*
 * Releases all videos when a list row whose player holds the currently playing URL is detached
 * from the window.
 */
package com.bridalor.ykxtapp.fragments

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import cn.jzvd.Jzvd
import com.bridalor.ykxtapp.R

class InitListenerAttachStateListener : RecyclerView.OnChildAttachStateChangeListener {

    override fun onChildViewDetachedFromWindow(view: View) {
        val jzPlayer = view.findViewById<Jzvd>(R.id.jzPlayer)
        // Rows without a jzPlayer view are ignored. The current player's screen value must also
        // differ from 1.
        if (jzPlayer != null && Jzvd.CURRENT_JZVD != null
            && Jzvd.CURRENT_JZVD.jzDataSource.currentUrl != null
            && jzPlayer.jzDataSource != null
            && jzPlayer.jzDataSource.containsTheUrl(Jzvd.CURRENT_JZVD.jzDataSource.currentUrl)
            && Jzvd.CURRENT_JZVD != null && Jzvd.CURRENT_JZVD.screen != 1
        ) {
            Jzvd.releaseAllVideos()
        }
    }

    override fun onChildViewAttachedToWindow(view: View) {

    }
}
