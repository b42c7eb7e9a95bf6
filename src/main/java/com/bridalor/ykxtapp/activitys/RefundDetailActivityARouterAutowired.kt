/*
 * Copies the router extras into RefundDetailActivity when that activity calls ARouter inject. The
 * three string fields keep their current values when an extra is absent. orderItemList is cast
 * from a Serializable extra and becomes null when that extra is missing.
 */
package com.bridalor.ykxtapp.activitys

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.bridalor.ykxtapp.entity.RespOrderListBean

class `RefundDetailActivity$$ARouter$$Autowired`: ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as RefundDetailActivity

        substitute.orderId = substitute.intent.getStringExtra("orderId") ?: substitute.orderId
        substitute.payAmt = substitute.intent.getStringExtra("payAmt") ?: substitute.payAmt
        substitute.courseNum = substitute.intent.getStringExtra("courseNum") ?: substitute.courseNum
        substitute.orderItemList = substitute.intent.getSerializableExtra("orderItemList") as ArrayList<RespOrderListBean.DataBean.RecordsBean.OrderItemListBean>?

    }
}
