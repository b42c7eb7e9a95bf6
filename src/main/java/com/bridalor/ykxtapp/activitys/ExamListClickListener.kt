/*
 * Logs an analytics event, sets the activity's title from the first exam in its list, then scrolls
 * the exam carousel back to its first item one second later.
 */
package com.bridalor.ykxtapp.activitys

import android.view.View
import com.bridalor.ykxtapp.R
import com.umeng.analytics.MobclickAgent
import com.yarolegovich.discretescrollview.DiscreteScrollView

internal class ExamListClickListener(private val listAdapter: CardListAdapter) : View.OnClickListener {

    override fun onClick(it: View) {

        MobclickAgent.onEvent(listAdapter.activity, "event322")
        // examList must be non-null and hold at least one item, or this click throws.
        listAdapter.activity.setTitleInfo(listAdapter.activity.examList!![0])
        (listAdapter.activity.findViewById(R.id.examRv) as DiscreteScrollView).postDelayed(object : Runnable {
            override fun run() {
                listAdapter.activity.runOnUiThread {
                    (listAdapter.activity.findViewById(R.id.examRv) as DiscreteScrollView).scrollToPosition(0)
                }
            }
        }, 1000)

    }
}
