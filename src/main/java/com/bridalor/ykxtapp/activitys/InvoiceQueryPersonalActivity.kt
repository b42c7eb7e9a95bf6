package com.bridalor.ykxtapp.activitys

import android.view.View

import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.entity.InvoiceHistoryBean

/**
 * A personal invoice request from the history, read-only: its name and phone besides the shared
 * fields of InvoiceQueryBase.
 */
class InvoiceQueryPersonalActivity : InvoiceQueryBase() {

    override fun getContentView(): Int = R.layout.activity_invoice_query_detail

    override fun showDetails(bean: InvoiceHistoryBean.DataBean.RecordsBean) {
        text(R.id.invoiceTypeTv, "个人发票")
        text(R.id.linkPhoneTv, bean.linkPhone)
        findViewById<View>(R.id.companyLl).visibility = View.GONE
    }
}
