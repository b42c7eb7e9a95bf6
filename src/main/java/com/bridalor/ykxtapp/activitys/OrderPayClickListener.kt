/*
 * Opens OrderPayActivity for the given order on click, passing its SKU id, signing flag, id and
 * amount as extras.
 */
package com.bridalor.ykxtapp.activitys

import android.content.Intent
import android.view.View

import com.bridalor.ykxtapp.entity.RespOrderListBean

class OrderPayClickListener(var outer: MyOrderListInitView,private var model : RespOrderListBean.DataBean.RecordsBean?) : View.OnClickListener {

    override fun onClick(v: View) {
        outer.activity.startActivity(Intent(outer.activity,OrderPayActivity::class.java)
                .putExtra("skuId",model?.productSkuId)
                .putExtra("sign",model?.signType == "1")
                .putExtra("orderId",model?.id)
                .putExtra("price",model?.payAmt))
    }
}
