/*
 * Subclasses supply the layout and showDetails. initData reads the request from the intent, fills
 * the fields every invoice kind shares and then calls showDetails for the rest. The logistics
 * button fetches the shipping record by the request's id and shows it in a popup kept in
 * logisticsWindow, which onDestroy dismisses. Each subclass's layout must contain every view id
 * looked up here, because the results of findViewById are used without a null check.
 */
package com.bridalor.ykxtapp.activitys

import android.view.Gravity
import android.view.View
import android.widget.TextView

import com.alibaba.android.arouter.launcher.ARouter
import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.entity.InvoiceExpressBean
import com.bridalor.ykxtapp.entity.InvoiceHistoryBean
import com.bridalor.ykxtapp.utils.http.BaseObserver
import com.bridalor.ykxtapp.utils.http.RetrofitFactory
import com.bridalor.ykxtapp.utils.http.exception.ApiException
import com.bridalor.ykxtapp.views.popwindow.InvoiceLogisticsWindow

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * What the two read-only invoice screens share: the request (invoiceBean from the history), its
 * state, 查看发票 once it is issued (InvoiceQueryActivity with its pdfLink) and 物流 for a posted
 * invoice (InvoiceLogisticsWindow with getInvoiceExpress).
 */
abstract class InvoiceQueryBase : BaseActivity() {
    /**
     * Null when the intent carries no invoiceBean. initData then fills nothing, and the buttons
     * send an empty id or link.
     */
    protected var invoiceBean: InvoiceHistoryBean.DataBean.RecordsBean? = null
    private var logisticsWindow: InvoiceLogisticsWindow? = null

    override fun initView() {
        setTitle("发票详情")
        isVisibleBack(true, 0)
    }

    override fun initListener() {
        findViewById<View>(R.id.lookInvoiceTv).setOnClickListener(this)
        findViewById<View>(R.id.logisticsTv).setOnClickListener(this)
    }

    override fun initData() {
        invoiceBean = intent.getParcelableExtra("invoiceBean")
        val bean = invoiceBean ?: return
        // invoiceStatus 3 takes precedence over any status. After that, status codes are checked
        // in order, and any unlisted code reads as 审核中. Example: invoiceStatus 1 with status 5
        // gives 开票完成.
        text(R.id.invoiceStateTv, when {
            bean.invoiceStatus == 3 -> "已撤销"
            bean.status == 3 -> "审核驳回"
            bean.status == 4 -> "待邮寄"
            bean.status == 5 -> "开票完成"
            bean.status == 6 -> "已失效"
            bean.status == 7 -> "开票中"
            else -> "审核中"
        })
        // A missing amount shows as ￥0.00.
        text(R.id.invoiceAmtTv, "￥" + (bean.invoiceAmt ?: "0.00"))
        text(R.id.invoiceCategoryTv, bean.invoiceCategory)
        text(R.id.invoiceCustNameTv, bean.invoiceCustName)
        text(R.id.applyDateTv, bean.invoiceApplyDate)
        // 查看发票 is shown only when the request has a non-empty pdfLink.
        findViewById<View>(R.id.lookInvoiceTv).visibility = if (bean.pdfLink.isNullOrEmpty()) View.GONE else View.VISIBLE
        showDetails(bean)
    }

    /** The fields of the one invoice kind. */
    protected abstract fun showDetails(bean: InvoiceHistoryBean.DataBean.RecordsBean)

    /**
     * Null becomes an empty text, so a missing field shows blank.
     */
    protected fun text(id: Int, value: String?) {
        findViewById<TextView>(id).text = value ?: ""
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.lookInvoiceTv -> ARouter.getInstance().build("/app/invoice/InvoiceQueryActivity")
                    .withString("pdfLink", invoiceBean?.pdfLink).navigation(this)
            // The logistics button is never hidden here. For a request with no shipping record,
            // the tap ends in a toast.
            R.id.logisticsTv -> getInvoiceExpress()
        }
    }

    private fun getInvoiceExpress() {
        RetrofitFactory.getFactory().createService().getInvoiceExpress(invoiceBean?.id ?: "")
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<InvoiceExpressBean>(this) {
                    override fun onSuccess(t: InvoiceExpressBean?) {
                        // The popup opens only for a code-0 answer whose expressDetail is
                        // non-empty. Otherwise the server's message is toasted, or 暂无物流信息 when
                        // there is no message.
                        if (t != null && t.code == 0 && t.data != null && !t.data.expressDetail.isNullOrEmpty()) {
                            logisticsWindow = InvoiceLogisticsWindow(this@InvoiceQueryBase, t.data.address ?: "", t.data.expressDetail)
                            logisticsWindow?.showAtLocation(findViewById<View>(R.id.allLl), Gravity.CENTER, 0, 0)
                        } else {
                            toast(t?.message ?: "暂无物流信息")
                        }
                    }

                    // A failed request shows nothing.
                    override fun onFail(e: ApiException?) {
                    }
                })
    }

    override fun onDestroy() {
        // A logistics popup that is still open is dismissed before the screen goes away.
        logisticsWindow?.dismiss()
        super.onDestroy()
    }
}
