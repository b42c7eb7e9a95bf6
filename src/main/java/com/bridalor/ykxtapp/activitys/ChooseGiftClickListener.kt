/*
 * Handles a tap on an order row's choose-gift control. It logs analytics event "event327" with the
 * row's SKU id and order id, then uses ARouter to open the gift-choosing screen for that order.
 */
package com.bridalor.ykxtapp.activitys

import android.view.View

import com.alibaba.android.arouter.launcher.ARouter
import com.bridalor.ykxtapp.entity.RespOrderListBean
import com.umeng.analytics.MobclickAgent

import java.util.HashMap

class ChooseGiftClickListener(private val adapter: MyOrderListAdapter, private val  position:Int,private val  model: RespOrderListBean.DataBean.RecordsBean?) : View.OnClickListener {

    override fun onClick(it: View?) {

        val map = HashMap<String, String>()
        // The ids are read from the activity's list at position, so list must be non-null and hold
        // that index. A null id is logged as an empty string in its place.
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
        MobclickAgent.onEvent(adapter.activity, "event327", map)

        // The route gets orderId and skuId from model, which must be non-null, and always sets
        // isFinish to true.
        ARouter.getInstance().build("/app/user/order/OrderChooseGiftActivity").withString("orderId",model!!.id).withString("skuId",model.productSkuId).withBoolean("isFinish",true).navigation()
    }

}
