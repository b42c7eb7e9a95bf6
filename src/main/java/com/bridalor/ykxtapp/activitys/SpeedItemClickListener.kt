/*
 * Handles a tap in the speed list. It shows the chosen SpeedBean title in speedTv and applies the
 * speed through SpeedPopRunnable when a player exists. It then refreshes and closes speedWindow.
 */
package com.bridalor.ykxtapp.activitys

import android.view.View
import android.widget.AdapterView
import android.widget.TextView
import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.entity.SpeedBean

internal class SpeedItemClickListener(val activity: RePlayActivity) : AdapterView.OnItemClickListener {

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        (activity.findViewById<TextView>(R.id.speedTv)).text = (activity.speedList[position] as SpeedBean).title
        if (activity.player != null) {
            activity.runOnUiThread(SpeedPopRunnable(this, position))
        }
        // Exactly one entry, the tapped index, ends up checked, so the refreshed list shows a
        // single selection.
        for (i in activity.speedList.indices) {
            val speedBean = activity.speedList[i] as SpeedBean
            speedBean.isCheck = i == position
        }
        activity.speedWindow?.refreshData()
        activity.speedWindow?.dismiss()
    }
}
