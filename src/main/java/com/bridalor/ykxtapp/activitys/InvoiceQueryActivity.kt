/*
 * pdfLink is read from the intent, shown as text and loaded into a WebView, and the copy button
 * puts the same link on the clipboard through ToolUtils.copy.
 */
package com.bridalor.ykxtapp.activitys

import android.view.View
import android.webkit.WebView
import android.widget.TextView

import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.utils.ToolUtils

/**
 * 查看发票: the electronic invoice at pdfLink, with its address to copy.
 */
class InvoiceQueryActivity : BaseActivity() {
    private var pdfLink = ""

    override fun getContentView(): Int = R.layout.activity_invoice_query

    override fun initView() {
        setTitle("查看发票")
        isVisibleBack(true, 0)
    }

    override fun initListener() {
        findViewById<View>(R.id.copyLinkTv).setOnClickListener(this)
    }

    override fun initData() {
        pdfLink = intent.getStringExtra("pdfLink") ?: ""
        findViewById<TextView>(R.id.pdfLinkTv).text = pdfLink
        // An empty link loads nothing, and a tap on the copy button then does nothing either.
        if (pdfLink.isNotEmpty()) findViewById<WebView>(R.id.pdfView).loadUrl(pdfLink)
    }

    override fun onClick(v: View?) {
        if (v?.id == R.id.copyLinkTv && pdfLink.isNotEmpty()) ToolUtils.copy(pdfLink, this)
    }
}
