/*
 * Behaves the same as OrderDetailClickListener. A tap logs "event249" with the row's SKU id and
 * order id, then opens OrderDetailActivity for that order.
 */
package com.bridalor.ykxtapp.activitys

import android.content.Intent
import android.view.View

import com.bridalor.ykxtapp.entity.RespOrderListBean
import com.umeng.analytics.MobclickAgent

import java.util.HashMap

class OrderDetailRepeatClickListener(private val adapter: MyOrderListAdapter,  private val position:Int,private val model: RespOrderListBean.DataBean.RecordsBean?) : View.OnClickListener {
    override fun onClick(it: View?) {


        val map = HashMap<String, String>()
        // These values are read from the activity's list at position rather than from model. A
        // missing SKU id is logged as "".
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
        MobclickAgent.onEvent(adapter.activity, "event249", map)

        // A null model is not an error at this step: the Intent simply carries a null "orderId"
        // extra.
        adapter.activity.startActivity(
            Intent(
                adapter.activity,
                OrderDetailActivity::class.java
            ).putExtra("orderId", model?.id)
        )

    }

}
