package com.bridalor.ykxtapp.activitys

import android.view.View

import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.entity.InvoiceHistoryBean

/**
 * A company invoice request from the history, read-only: the company's tax number, bank,
 * address and phone, and where the paper invoice goes, besides the shared fields of
 * InvoiceQueryBase.
 */
class InvoiceQueryEnterpriseActivity : InvoiceQueryBase() {

    override fun getContentView(): Int = R.layout.activity_invoice_query_detail

    override fun showDetails(bean: InvoiceHistoryBean.DataBean.RecordsBean) {
        text(R.id.invoiceTypeTv, "企业发票")
        text(R.id.linkPhoneTv, bean.linkPhone)
        findViewById<View>(R.id.companyLl).visibility = View.VISIBLE
        text(R.id.taxpayerNoTv, bean.taxpayerNo)
        text(R.id.openingBankTv, (bean.openingBank ?: "") + " " + (bean.openingBankNo ?: ""))
        text(R.id.companyAddressTv, (bean.companyRegAddr ?: "") + " " + (bean.companyLinkPhone ?: ""))
        text(R.id.emailTv, bean.email)
        text(R.id.receiverTv, (bean.linkPerson ?: "") + " " + (bean.provinceName ?: "") + (bean.cityName ?: "") + (bean.regionName ?: "") + (bean.detailAddress ?: ""))
    }
}
