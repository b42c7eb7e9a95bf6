/*
 * Item-click handler for one order row that logs analytics event "event249" with the row's SKU id
 * and order id, then opens OrderDetailActivity. The logged values come from the activity's list at
 * the captured position, while the id sent to the detail screen comes from the captured model. The
 * clicked pos and id arguments are not read.
 */
package com.bridalor.ykxtapp.activitys

import android.content.Intent
import android.view.View
import android.widget.AdapterView

import com.bridalor.ykxtapp.entity.RespOrderListBean
import com.umeng.analytics.MobclickAgent

/**
 * 打开订单详情
 */
internal class OpenOrderDetailClickListener(private val adapter: OrderListAdapter, private val position: Int, private val model: RespOrderListBean.DataBean.RecordsBean) : AdapterView.OnItemClickListener {
    override fun onItemClick(parent: AdapterView<*>?, view: View?, pos: Int, id: Long) {
        MobclickAgent.onEvent(adapter.activity, "event249", hashMapOf("skuid" to (if (adapter.activity.list!![position].productSkuId != null) adapter.activity.list!![position].productSkuId else ""), "orderId" to (if ( adapter.activity.list!![position].id != null) adapter.activity.list!![position].id else "")))
        adapter.activity.startActivity(Intent(adapter.activity, OrderDetailActivity::class.java).putExtra("orderId", model.id))
    }
}
