/*
 * On click, logs an analytics event, copies the previous period id and name from the record,
 * clears day, and reloads check-in records.
 */
package com.bridalor.ykxtapp.activitys

import android.view.View
import com.bridalor.ykxtapp.entity.CheckInRecordBean
import com.umeng.analytics.MobclickAgent

internal class PreviousPeriodClickListener(private val listAdapter: CardListAdapter, private val model: CheckInRecordBean.DataBean?) : View.OnClickListener {
    override fun onClick(it: View) {
        MobclickAgent.onEvent(listAdapter.activity, "event321")

        listAdapter.activity.periodId = model!!.previousId
        listAdapter.activity.periodName = model.previousName
        listAdapter.activity.day = ""

        // Called last, so the new period id, name and cleared day are already set when it runs.
        listAdapter.activity.getCheckinRecordByPid()
    }
}
