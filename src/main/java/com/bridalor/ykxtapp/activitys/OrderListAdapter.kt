package com.bridalor.ykxtapp.activitys

import android.view.View
import android.widget.AdapterView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.adapter.baseAdapter.BaseRecyclerAdapter
import com.bridalor.ykxtapp.adapter.baseAdapter.SmartViewHolder
import com.bridalor.ykxtapp.entity.RespOrderListBean

import kotlin.jvm.internal.Ref

/**
 * The order list's pieces name this adapter MyOrderListAdapter, MyOrderListInitView and
 * MyOrderListActivityInitView1 as well: all reach the screen through [activity].
 */
typealias MyOrderListAdapter = OrderListAdapter
typealias MyOrderListInitView = OrderListAdapter
typealias MyOrderListActivityInitView1 = OrderListAdapter

/**
 * Rows of MyOrderListActivity: an order's number and state, its courses (OrderItemBindingAdapter;
 * a tap opens the order), and the buttons its state allows: pay, cancel and delete, the
 * agreement, the change of class, gifts, the address, logistics, the voucher's audit and the refund buttons
 * (InitViewBindAdapter: "1" apply, "2" details, "3" records, as the order's refundRightShowStatus
 * lists them).
 */
class OrderListAdapter(val activity: MyOrderListActivity,
                       list: MutableList<RespOrderListBean.DataBean.RecordsBean>?,
                       layoutId: Int,
                       listener: AdapterView.OnItemClickListener?) : BaseRecyclerAdapter<RespOrderListBean.DataBean.RecordsBean>(list, layoutId, listener) {

    override fun onBindViewHolder(holder: SmartViewHolder?, model: RespOrderListBean.DataBean.RecordsBean?, position: Int) {
        if (holder == null || model == null) return
        holder.text(R.id.orderNumberTv, "订单号：" + (model.spocOrderNumber ?: ""))
        holder.text(R.id.orderStateTv, when (model.orderState) {
            "1" -> "待支付"
            "6" -> "已取消"
            "7" -> "已退款"
            else -> "已支付"
        })
        holder.text(R.id.orderPriceTv, "￥" + (model.payAmt ?: "0.00"))
        val items = holder.findViewById<RecyclerView>(R.id.orderItemRv)
        items.layoutManager = LinearLayoutManager(activity)
        items.adapter = OrderItemBindingAdapter(this, model, position, model.orderItemList, R.layout.item_order_list_lesson,
                OpenOrderDetailClickListener(this, position, model))
        // as the order detail: a voucher under review ("1") or rejected ("3") is not paid again
        val unpaid = model.orderState == "1" && model.auditStatus != "1" && model.auditStatus != "3"
        show(holder, R.id.payTv, unpaid)
        show(holder, R.id.cancelTv, unpaid)
        show(holder, R.id.deleteTv, model.orderState == "6")
        show(holder, R.id.agreementTv, model.orderState == "3" && model.signType != null)
        holder.text(R.id.agreementTv, if (model.signType == "1") "签订协议" else "查看协议")
        show(holder, R.id.changeTv, model.originalId != null)
        show(holder, R.id.giftTv, model.chooseGiftFlag == "0")
        show(holder, R.id.addressTv, model.addressId.isNullOrBlank() && (model.sarsType == "2" || model.linkType == "2" || model.operationType == "2"))
        show(holder, R.id.logisticsTv, !model.orderShippingList.isNullOrEmpty())
        holder.findViewById<View>(R.id.payTv).setOnClickListener(OrderPayClickListener(this, model))
        holder.findViewById<View>(R.id.cancelTv).setOnClickListener(CancelOrderClickListener(this, position, model))
        holder.findViewById<View>(R.id.deleteTv).setOnClickListener(DeleteOrderClickListener(this, position, model))
        holder.findViewById<View>(R.id.agreementTv).setOnClickListener(OrderRecordClickListener(this, position))
        holder.findViewById<View>(R.id.changeTv).setOnClickListener(ChangeDetailClickListener(this, model))
        holder.findViewById<View>(R.id.giftTv).setOnClickListener(ChooseGiftClickListener(this, position, model))
        holder.findViewById<View>(R.id.addressTv).setOnClickListener(GetAddressListClickListener(this, model))
        holder.findViewById<View>(R.id.logisticsTv).setOnClickListener(OpenLogisticsClickListener(this, position))
        // The voucher's audit, as the order detail reads it: "1" under review; "3" rejected, whose state
        // opens the reason (AuditClickListener) and voucherTv a new upload (VoucherReuploadClickListener)
        if (model.auditStatus == "1" || model.auditStatus == "3") holder.text(R.id.orderStateTv, if (model.auditStatus == "3") "被驳回" else "审核中")
        holder.findViewById<View>(R.id.orderStateTv).setOnClickListener(if (model.auditStatus == "3") AuditClickListener(this, model) else null)
        show(holder, R.id.voucherTv, model.auditStatus == "3")
        holder.text(R.id.voucherTv, "重新上传")
        holder.findViewById<View>(R.id.voucherTv).setOnClickListener(VoucherReuploadClickListener(this, holder, model))
        val codes = Ref.ObjectRef<List<String>>()
        codes.element = model.refundRightShowStatus?.split(",")?.filter { it.isNotEmpty() } ?: emptyList()
        val refund = holder.findViewById<RecyclerView>(R.id.refundRv)
        refund.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        refund.adapter = InitViewBindAdapter(this, codes, model, position, codes.element, R.layout.item_order_refund_button,
                RefundButtonClickListener(this, codes, model, position))
    }

    private fun show(holder: SmartViewHolder, id: Int, visible: Boolean) {
        holder.findViewById<View>(id).visibility = if (visible) View.VISIBLE else View.GONE
    }
}
