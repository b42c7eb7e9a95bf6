/*
 * On click, logs an analytics event and moves the activity to the next period named in the record.
 */
package com.bridalor.ykxtapp.activitys

import android.view.View
import com.bridalor.ykxtapp.entity.CheckInRecordBean
import com.umeng.analytics.MobclickAgent

internal class NextPeriodClickListener(private val listAdapter: CardListAdapter, private val model: CheckInRecordBean.DataBean?) : View.OnClickListener {
    override fun onClick(it: View) {

        MobclickAgent.onEvent(listAdapter.activity, "event324")
        listAdapter.activity.periodId = model!!.nextId
        listAdapter.activity.periodName = model.nextName
        listAdapter.activity.day = ""

        // Called last, so the new period id, name and cleared day are already set when it runs.
        listAdapter.activity.getCheckinRecordByPid()
    }
}
