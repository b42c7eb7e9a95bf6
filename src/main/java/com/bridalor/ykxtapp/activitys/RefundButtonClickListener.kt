/*
 * Handles taps in a list of refund actions for one order and routes each tap through ARouter to a
 * refund screen. refunButtonList wraps a list of action codes, and the tapped pos indexes it to
 * pick the code. The captured position and model identify the order whose data is passed along.
 */
package com.bridalor.ykxtapp.activitys

import android.view.View
import android.widget.AdapterView

import com.alibaba.android.arouter.launcher.ARouter
import com.bridalor.ykxtapp.entity.RespOrderListBean
import com.bridalor.ykxtapp.utils.ToolUtils

import kotlin.jvm.internal.Ref

/**
 * 退款按钮点击监听
 */
internal class RefundButtonClickListener(private val adapter: OrderListAdapter, private val refunButtonList: Ref.ObjectRef<*>, private val model: RespOrderListBean.DataBean.RecordsBean, private val position: Int) : AdapterView.OnItemClickListener {
    override fun onItemClick(parent: AdapterView<*>?, view: View?, pos: Int, id: Long) {
        // Codes "1", "2" and "3" open the submit, detail and record-list screens, and any other
        // code does nothing. Each route gets the same extras: the order id, the row's
        // orderItemList, payAmt formatted by ToolUtils.getRateStr or "0.00" when it is null, and
        // courseNum as the item count. For example, courseNum is "3" for three items, or "0" for a
        // null or empty list.
        when ((refunButtonList.element as List<*>)[pos] as String) {
            "1" /*申请退款*/ -> ARouter.getInstance().build("/app/refund/RefundSubmitActivity").withString("orderId", model.id).withParcelableArrayList("orderItemList", adapter.activity.list!![position].orderItemList).withString("payAmt", if (model.payAmt != null) ToolUtils.getRateStr(model.payAmt) else "0.00").withString("courseNum", if (!adapter.activity.list!![position].orderItemList.isNullOrEmpty()) adapter.activity.list!![position].orderItemList.size.toString() else "0").navigation()
            "2" /*退款详情*/ -> ARouter.getInstance().build("/app/refund/RefundDetailActivity").withString("orderId", model.id).withParcelableArrayList("orderItemList", adapter.activity.list!![position].orderItemList).withString("payAmt", if (model.payAmt != null) ToolUtils.getRateStr(model.payAmt) else "0.00").withString("courseNum", if (!adapter.activity.list!![position].orderItemList.isNullOrEmpty()) adapter.activity.list!![position].orderItemList.size.toString() else "0").navigation()
            "3" /*退款记录*/ -> ARouter.getInstance().build("/app/refund/RefundRecordListActivity").withString("orderId", model.id).withParcelableArrayList("orderItemList", adapter.activity.list!![position].orderItemList).withString("payAmt", if (model.payAmt != null) ToolUtils.getRateStr(model.payAmt) else "0.00").withString("courseNum", if (!adapter.activity.list!![position].orderItemList.isNullOrEmpty()) adapter.activity.list!![position].orderItemList.size.toString() else "0").navigation()
        }
    }
}
