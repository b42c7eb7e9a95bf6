package com.bridalor.ykxtapp.activitys

import android.net.Uri
import android.view.View
import android.webkit.WebView

import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.event.AgreePdfEvent

import org.greenrobot.eventbus.EventBus

/**
 * The purchase agreement of a course, opened from SubmitOrderActivity with its address
 * (url_path), its name (title) and isFirst, and shown in PdfActivity's pdf.js viewer. 同意 tells
 * the order screen the agreement is accepted (AgreePdfEvent(true, false)), which ticks its box and
 * places the order; 不同意 tells it the box stays unticked. Either closes the page.
 */
class AgreePdfActivity : BaseActivity() {
    private var isFirst = true

    override fun getContentView(): Int = R.layout.activity_agree_pdf

    override fun initView() {
        setTitle(intent.getStringExtra("title") ?: "")
        isVisibleBack(true, 0)
    }

    override fun initListener() {
        findViewById<View>(R.id.agreeTv).setOnClickListener(this)
        findViewById<View>(R.id.disagreeTv).setOnClickListener(this)
    }

    override fun initData() {
        isFirst = intent.getBooleanExtra("isFirst", true)
        val url = intent.getStringExtra("url_path")
        val pdfView = findViewById<WebView>(R.id.pdfView)
        pdfView.settings.javaScriptEnabled = true
        // the viewer, a file page, fetches the agreement from its web address
        pdfView.settings.allowUniversalAccessFromFileURLs = true
        if (!url.isNullOrEmpty()) pdfView.loadUrl("file:///android_asset/pdfjs/web/viewer.html?file=" + Uri.encode(url))
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.agreeTv -> {
                EventBus.getDefault().post(AgreePdfEvent(true, false))
                finish()
            }
            R.id.disagreeTv -> {
                EventBus.getDefault().post(AgreePdfEvent(false, isFirst))
                finish()
            }
        }
    }
}
