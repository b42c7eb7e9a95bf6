package com.bridalor.ykxtapp.activitys

import android.view.View

import com.alibaba.android.arouter.launcher.ARouter
import com.bridalor.ykxtapp.entity.InvoiceHistoryBean

/**
 * A row of the invoice history: a rejected request that is not revoked opens again for editing
 * (personal or company form, as its invoiceTitle says: "2" is a company); any other request
 * opens read-only.
 */
class InvoiceHistoryItemClickListener(private val model: InvoiceHistoryBean.DataBean.RecordsBean) : View.OnClickListener {
    override fun onClick(v: View) {
        val company = model.invoiceTitle == "2"
        val path = if (model.invoiceStatus != 3 && model.status == 3) {
            if (company) "/app/invoice/InvoiceEnterpriseActivity" else "/app/invoice/InvoicePersonalActivity"
        } else {
            if (company) "/app/invoice/InvoiceQueryEnterpriseActivity" else "/app/invoice/InvoiceQueryPersonalActivity"
        }
        ARouter.getInstance().build(path)
                .withParcelable("invoiceBean", model)
                .withString("invoiceCategory", model.invoiceCategory ?: "")
                .withString("selectPrice", model.invoiceAmt ?: "0.0")
                .withString("orderIds", "")
                .withString("invoiceCustName", model.invoiceCustName ?: "")
                .navigation(v.context)
    }
}
