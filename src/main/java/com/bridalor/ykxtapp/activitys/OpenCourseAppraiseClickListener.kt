/*
 * Click handler for one order row that logs analytics event "event253" with the row's SKU id and
 * order id, then opens CourseAppraiseActivity with an orderId extra of 0.
 */
package com.bridalor.ykxtapp.activitys

import android.content.Intent
import android.view.View

import com.umeng.analytics.MobclickAgent

/**
 * 打开课件评价
 */
internal class OpenCourseAppraiseClickListener(private val adapter: OrderListAdapter, private val position: Int) : View.OnClickListener {
    override fun onClick(it: View?) {
        // Null ids are logged as empty strings, and the row is looked up in the activity's list by
        // the captured position.
        MobclickAgent.onEvent(adapter.activity, "event253", hashMapOf("skuid" to (if (adapter.activity.list!![position].productSkuId != null) adapter.activity.list!![position].productSkuId else ""), "orderId" to (if ( adapter.activity.list!![position].id != null) adapter.activity.list!![position].id else "")))
        adapter.activity.startActivity(Intent(adapter.activity, CourseAppraiseActivity::class.java).putExtra("orderId", 0))
    }
}
