/*
 * Handles a tap on an order row's cancel control. It logs a Umeng analytics event with the row's
 * SKU id and order id, then asks the hosting activity to cancel that order.
 */
package com.bridalor.ykxtapp.activitys

import android.view.View

import com.bridalor.ykxtapp.entity.RespOrderListBean
import com.umeng.analytics.MobclickAgent

import java.util.HashMap

class CancelOrderClickListener(private val adapter: MyOrderListAdapter,private val  position:Int,private val  model: RespOrderListBean.DataBean.RecordsBean?) : View.OnClickListener {
    override fun onClick(it: View?) {
        val map = HashMap<String, String>()
        // Both logged values come from the activity's list at position, not from model. A null
        // field is logged as an empty string, so a row with no SKU id records skuid as "".
        val skuid = adapter.activity.list!![position].productSkuId
        map.put("skuid", if (skuid != null)
            adapter.activity.list!![position]
                .productSkuId
        else
            "")
        val orderId = adapter.activity.list!![position].id
        map.put("orderId",
            if (orderId != null)
                adapter.activity.list!![position]
                    .id
            else
                "")
        MobclickAgent.onEvent(adapter.activity, "event250", map)

        // Logging runs first, so the event is sent before cancelOrder is called. model!! throws if
        // the listener was built with a null model.
        adapter.activity.cancelOrder(model!!.id, position)
    }

}
