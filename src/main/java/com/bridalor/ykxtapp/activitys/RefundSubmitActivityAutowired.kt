/*
 * Fills a RefundSubmitActivity's orderId, payAmt, courseNum and orderItemList from its launch
 * intent extras. The target must be that activity, or the cast throws ClassCastException.
 */
package com.bridalor.ykxtapp.activitys

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.bridalor.ykxtapp.entity.RespOrderListBean.DataBean.RecordsBean.OrderItemListBean

// ARouter locates this injector by its class name
class `RefundSubmitActivity$$ARouter$$Autowired` : ISyringe {
    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)

        val substitute = target as RefundSubmitActivity

        // The elvis fallback keeps the field's existing value when the extra is missing, so an
        // absent extra never overwrites a default with null.
        substitute.orderId = substitute.intent.getStringExtra("orderId") ?: substitute.orderId
        substitute.payAmt = substitute.intent.getStringExtra("payAmt") ?: substitute.payAmt
        substitute.courseNum = substitute.intent.getStringExtra("courseNum") ?: substitute.courseNum
        substitute.orderItemList = substitute.intent.getSerializableExtra("orderItemList") as ArrayList<OrderItemListBean>? ?: substitute.orderItemList
    }

    private var serializationService: SerializationService? = null
}
