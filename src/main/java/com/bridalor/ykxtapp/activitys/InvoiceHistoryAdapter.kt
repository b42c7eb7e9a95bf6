/*
 * Fills one row of the invoice history list from a single invoice record and wires the row's click
 * handlers. The invoice type label, the application date and the amount come straight from the
 * record. The badge text, colour and background come from the record's two status codes. Every
 * bind first resets the views that vary per record, then sets them for this record, so a recycled
 * row never carries over another record's state.
 */
package com.bridalor.ykxtapp.activitys

import android.view.View
import android.widget.AdapterView

import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.adapter.baseAdapter.BaseRecyclerAdapter
import com.bridalor.ykxtapp.adapter.baseAdapter.SmartViewHolder
import com.bridalor.ykxtapp.entity.InvoiceHistoryBean
import com.bridalor.ykxtapp.utils.ToolUtils

class InvoiceHistoryAdapter(private val activity: InvoiceHistoryActivity, data: MutableCollection<InvoiceHistoryBean.DataBean.RecordsBean>, layoutId: Int, listener: AdapterView.OnItemClickListener) : BaseRecyclerAdapter<InvoiceHistoryBean.DataBean.RecordsBean>(data, layoutId, listener) {

    /**
     * Both model and holder must be non-null here, since the !! operators throw a
     * NullPointerException otherwise.
     */
    override fun onBindViewHolder(holder: SmartViewHolder?, model: InvoiceHistoryBean.DataBean.RecordsBean?, position: Int) {
        // Only an invoiceTitle of exactly "2" gets the company label. Any other value, including
        // null, gets the personal label.
        val invoiceTypeStr = model!!.invoiceTitle
       if(invoiceTypeStr == "2"){
           holder?.text(R.id.invoiceHistoryTypeTv, "企业发票")
       }else{
           holder?.text(R.id.invoiceHistoryTypeTv, "个人发票")
       }
        // A null date still shows the label prefix, with nothing after it, so the row layout stays
        // the same.
        holder?.text(R.id.invoiceTimeTv, if (model.invoiceApplyDate != null) {
          "申请时间：${model.invoiceApplyDate}"
        }else{
            "申请时间："
        })
        // A null amount is shown as zero. Otherwise invoiceAmt is converted to a Double and
        // formatted by ToolUtils.keepTwo before the currency sign is added.
        holder?.text(R.id.invoiceHistoryMoneyTv, if (model.invoiceAmt == null) {
            "￥0.00"
        }else{
            "￥${ToolUtils.keepTwo(model.invoiceAmt!!.toDouble())}"
        })
        // These defaults must be reapplied on every bind because recycled rows keep the visibility
        // and text from the record they showed before.
        holder?.text(R.id.invoiceEditTv, "查看")
        holder?.textColorId(R.id.invoiceEditTv, R.color.color_999999)
        holder?.findViewById<View>(R.id.invoiceEditTv)?.visibility = View.VISIBLE
        holder!!.findViewById<View>(R.id.invoiceReviewContentTv)!!.visibility = View.GONE
        holder.findViewById<View>(R.id.revokeTv)?.visibility = View.GONE
        // An invoiceStatus of 3 takes precedence over status, so the status codes below are not
        // checked for such records. INVISIBLE hides the edit view but keeps its space in the
        // layout.
        if(model.invoiceStatus == 3){
            holder.findViewById<View>(R.id.invoiceEditTv)!!.visibility = View.INVISIBLE
            holder.text(R.id.invoiceStateTv, "已撤销")
            holder.textColorId(R.id.invoiceStateTv, R.color.color_999999)
            holder.findViewById<View>(R.id.invoiceStateTv)!!.setBackgroundResource(R.drawable.shape_ellipse_solid_f4f4f4_5dp)
            // The review text appears only when suggestion is non-null and non-empty. Otherwise it
            // stays hidden from the reset above.
            if(model.suggestion != null && model.suggestion!!.isNotEmpty()){
                holder.findViewById<View>(R.id.invoiceReviewContentTv)!!.visibility = View.VISIBLE
                holder.text(R.id.invoiceReviewContentTv, model.suggestion)
            }
        }else{
            // Status 3 is the only case that shows the revoke view and relabels the edit view.
            // Codes 1, 2 and any unlisted code all get the same in-review badge.
            when(model.status){
                3 -> {
                    holder.findViewById<View>(R.id.revokeTv)?.visibility = View.VISIBLE
                    holder.text(R.id.invoiceStateTv, "审核驳回")
                    holder.text(R.id.invoiceEditTv, "重新编辑")
                    holder.text(R.id.revokeTv, "撤销申请")
                    holder.textColorId(R.id.revokeTv, R.color.color_0AB681)
                    holder.textColorId(R.id.invoiceEditTv, R.color.color_0AB681)
                    holder.textColorId(R.id.invoiceStateTv, R.color.color_FF6650)
                    holder.findViewById<View>(R.id.invoiceStateTv)!!.setBackgroundResource(R.drawable.shape_ellipse_solid_fff6f2_5dp)
                    if(model.suggestion != null && model.suggestion!!.isNotEmpty()){
                        holder.findViewById<View>(R.id.invoiceReviewContentTv)!!.visibility = View.VISIBLE
                        holder.text(R.id.invoiceReviewContentTv, model.suggestion)
                    }
                }
                4 -> {
                    holder.text(R.id.invoiceStateTv, "待邮寄")
                    holder.textColorId(R.id.invoiceStateTv, R.color.color_0AB681)
                    holder.findViewById<View>(R.id.invoiceStateTv)!!.setBackgroundResource(R.drawable.shape_ellipse_solid_f5fcfa_5dp)
                }
                1,2 -> {
                    holder.text(R.id.invoiceStateTv, "审核中")
                    holder.textColorId(R.id.invoiceStateTv, R.color.color_0AB681)
                    holder.findViewById<View>(R.id.invoiceStateTv)!!.setBackgroundResource(R.drawable.shape_ellipse_solid_f5fcfa_5dp)
                }
                5 -> {
                    holder.text(R.id.invoiceStateTv, "开票完成")
                    holder.textColorId(R.id.invoiceStateTv, R.color.color_0AB681)
                    holder.findViewById<View>(R.id.invoiceStateTv)!!.setBackgroundResource(R.drawable.shape_ellipse_solid_f5fcfa_5dp)
                }
                6 -> {
                    holder.text(R.id.invoiceStateTv, "已失效")
                    holder.textColorId(R.id.invoiceStateTv, R.color.color_999999)
                    holder.findViewById<View>(R.id.invoiceStateTv)!!.setBackgroundResource(R.drawable.shape_ellipse_solid_f4f4f4_5dp)
                }
                7 -> {
                    holder.text(R.id.invoiceStateTv, "开票中")
                    holder.textColorId(R.id.invoiceStateTv, R.color.color_0AB681)
                    holder.findViewById<View>(R.id.invoiceStateTv)!!.setBackgroundResource(R.drawable.shape_ellipse_solid_f5fcfa_5dp)
                }
                else -> {
                    holder.text(R.id.invoiceStateTv, "审核中")
                    holder.textColorId(R.id.invoiceStateTv, R.color.color_0AB681)
                    holder.findViewById<View>(R.id.invoiceStateTv)!!.setBackgroundResource(R.drawable.shape_ellipse_solid_f5fcfa_5dp)
                }
            }
        }

        // Only the first row shows the top divider. The else branch is needed to hide it again
        // when a row is recycled to another position.
        if(position == 0){
            holder.findViewById<View>(R.id.topLine)!!.visibility = View.VISIBLE
        }else{
            holder.findViewById<View>(R.id.topLine)!!.visibility = View.GONE
        }

        // A new listener is made on each bind so that it holds the record now bound to this row,
        // not one from an earlier bind.
        holder.findViewById<View>(R.id.itemLl)!!.setOnClickListener(InvoiceHistoryItemClickListener(model))

        // This listener is attached even when revokeTv is hidden. It receives this adapter and the
        // current record.
        holder.findViewById<View>(R.id.revokeTv)!!.setOnClickListener (
                InvoiceHistoryRevokeClickListener(this, model)
        )
    }
}
