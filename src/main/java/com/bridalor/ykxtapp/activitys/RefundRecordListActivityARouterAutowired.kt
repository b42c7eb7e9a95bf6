/*
 * When ARouter injects a RefundRecordListActivity, copies its orderId, payAmt, courseNum and
 * orderItemList intent extras into the matching fields; each string keeps its current value when
 * its extra is absent.
 */
package com.bridalor.ykxtapp.activitys

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.bridalor.ykxtapp.entity.RespOrderListBean

class `RefundRecordListActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as RefundRecordListActivity
        substitute.orderId = substitute.intent.getStringExtra("orderId") ?: substitute.orderId
        substitute.payAmt = substitute.intent.getStringExtra("payAmt") ?: substitute.payAmt
        substitute.courseNum = substitute.intent.getStringExtra("courseNum") ?: substitute.courseNum
        // orderItemList gets no fallback, so a missing extra sets it to null, which initData
        // treats as an empty list.
        substitute.orderItemList = substitute.intent.getSerializableExtra("orderItemList") as ArrayList<RespOrderListBean.DataBean.RecordsBean.OrderItemListBean>?

    }
}
