/*
 * Decides on click whether an order's balance can be paid yet and, if it can, opens
 * OrderPayActivity with the order's SKU id, signing flag, id and amount.
 */
package com.bridalor.ykxtapp.activitys

import android.content.Intent
import android.view.View

import com.bridalor.ykxtapp.entity.RespOrderListBean
import com.bridalor.ykxtapp.utils.ToolUtils

class OrderPayActTypeClickListener(var outer: MyOrderListInitView,private var model : RespOrderListBean.DataBean.RecordsBean) : View.OnClickListener {

    override fun onClick(v: View) {
        // Only actType "1" with paymentTimeStatus 0 is blocked: a toast shows the payment start
        // time, or nothing when it is null, and no screen opens. Every other case, a null actType
        // included, falls through to the payment screen.
        if (model.actType!=null) if (model.actType == "1" && model.paymentTimeStatus==0){
            outer.activity.toast("别心急哦，${if (model.paymentStartTime!=null)ToolUtils.dateToMDHS(model.paymentStartTime) else ""}开始支付尾款")
            return
        }
        outer.activity.startActivity(Intent(outer.activity,OrderPayActivity::class.java)
                .putExtra("skuId",model.productSkuId)
                .putExtra("sign",model.signType == "1")
                .putExtra("orderId",model.id)
                .putExtra("price",model.payAmt))
    }
}
