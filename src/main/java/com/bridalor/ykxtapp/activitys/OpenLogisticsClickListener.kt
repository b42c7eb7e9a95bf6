/*
 * Click handler for one order row that logs analytics event "event248" with the row's SKU id and
 * order id, then opens LogisticsActivity for that order.
 */
package com.bridalor.ykxtapp.activitys

import android.content.Intent
import android.view.View

import com.umeng.analytics.MobclickAgent

/**
 * 打开物流页
 */
internal class OpenLogisticsClickListener(private val adapter: OrderListAdapter, private val position: Int) : View.OnClickListener {
    override fun onClick(it: View?) {
        MobclickAgent.onEvent(adapter.activity, "event248", hashMapOf("skuid" to (if (adapter.activity.list!![position].productSkuId != null) adapter.activity.list!![position].productSkuId else ""), "orderId" to (if ( adapter.activity.list!![position].id != null) adapter.activity.list!![position].id else "")))
        // The analytics map replaces a null id with an empty string, but this extra carries the
        // raw id, so a null id is passed on as null.
        adapter.activity.startActivity(Intent(adapter.activity, LogisticsActivity::class.java).putExtra("orderId", adapter.activity.list!![position].id))
    }
}
