/*
 * On click, logs an analytics event, posts a refresh event and then a finish event on the default
 * EventBus, and then closes the adapter's activity.
 */
package com.bridalor.ykxtapp.activitys

import android.view.View
import com.bridalor.ykxtapp.event.CardCenterFinishEvent
import com.bridalor.ykxtapp.event.CardCenterRefreshEvent
import com.umeng.analytics.MobclickAgent
import org.greenrobot.eventbus.EventBus

internal class FinishClickListener(private val listAdapter: CardListAdapter) : View.OnClickListener {
    override fun onClick(it: View) {
        MobclickAgent.onEvent(listAdapter.activity, "event323")
        EventBus.getDefault().post(CardCenterRefreshEvent())
        EventBus.getDefault().post(CardCenterFinishEvent())
        listAdapter.activity.finish()
    }
}
