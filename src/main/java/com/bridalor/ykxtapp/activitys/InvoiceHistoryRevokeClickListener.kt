package com.bridalor.ykxtapp.activitys

import android.view.View

import com.bridalor.ykxtapp.entity.InvoiceHistoryBean

/**
 * 撤销申请 of a rejected invoice request: once revoked, the row shows as revoked (invoiceStatus 3).
 */
class InvoiceHistoryRevokeClickListener(private val adapter: InvoiceHistoryAdapter, private val model: InvoiceHistoryBean.DataBean.RecordsBean) : View.OnClickListener {
    override fun onClick(v: View) {
        (v.context as InvoiceHistoryActivity).revokeInvoice(model.id) {
            model.invoiceStatus = 3
            adapter.notifyDataSetChanged()
        }
    }
}
