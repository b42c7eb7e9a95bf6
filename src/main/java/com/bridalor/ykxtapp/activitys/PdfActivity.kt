/*
 * Shows a PDF in a WebView through the bundled pdf.js viewer page, taking the file either from a
 * local path in the intent or from a url that is downloaded first with Aria. On the url path,
 * initData stores the url, asks for storage permission, and once it is granted shows the wait
 * dialog, registers with Aria and creates a download task to a timestamped file. Aria later calls
 * taskComplete, which compares the task key with the stored url before loading the downloaded file
 * into the viewer. The url field is the state shared between the request and the completion
 * handler.
 */
package com.bridalor.ykxtapp.activitys

import android.Manifest
import android.view.View
import android.webkit.WebView
import com.arialyy.annotations.Download
import com.arialyy.aria.core.Aria
import com.arialyy.aria.core.task.DownloadTask
import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.utils.CLog
import com.bridalor.ykxtapp.utils.MPermissionUtils
import com.bridalor.ykxtapp.utils.ToolUtils
import com.bridalor.ykxtapp.views.loadingview.CustomWaitDialog
import com.tencent.smtt.sdk.TbsReaderView
import java.io.File

class PdfActivity : BaseActivity(), TbsReaderView.ReaderCallback {

    /**
     * Set in initData and read in taskComplete to pick out this activity's download; stays empty
     * when the intent has only a local path.
     */
    var url = ""
    /**
     * Created in initView; shown when the download starts and dismissed on completion or destroy.
     */
    var customeDialog : CustomWaitDialog? = null

    override fun getContentView(): Int {
        return R.layout.activity_pdf
    }

    override fun onCallBackAction(p0: Int?, p1: Any?, p2: Any?) {

    }

    override fun onClick(p0: View?) {
    }

    override fun initData() {

        if (intent.hasExtra("play_path")){
            findViewById<WebView>(R.id.pdfView).loadUrl("file:///android_asset/pdfjs/web/viewer.html?file=file://" + intent.getStringExtra("play_path"))
            var name = intent.getStringExtra("title")
            setTitle(name)
        }
        if (intent.hasExtra("url_path")){
            url = intent.getStringExtra("url_path")
            var name = intent.getStringExtra("title")
            setTitle(name)
            // Request code 15 is matched by MPermissionUtils when onRequestPermissionsResult
            // forwards the result, and that call decides which listener method runs.
            MPermissionUtils.requestPermissionsResult(this, 15, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE), object : MPermissionUtils.OnPermissionListener {
                override fun onPermissionGranted() {
                    runOnUiThread {
                        if (customeDialog != null) customeDialog?.show()
                        // Registering before create lets this activity's @Download.onTaskComplete
                        // method receive the completion event for the task created below.
                        Aria.download(this@PdfActivity).register()
                        // The local file name is a timestamp followed by the file name taken from the url
                        if (url.endsWith("pdf")){
                            Aria.download(this@PdfActivity).load(url).setFilePath(File(ToolUtils.getDir(this@PdfActivity), System.currentTimeMillis().toString()+ url.substring(url.lastIndexOf("/")+1, url.length)).absolutePath).create()
                        }else if (url.contains(".pdf")){
                            Aria.download(this@PdfActivity).load(url).setFilePath(File(ToolUtils.getDir(this@PdfActivity), System.currentTimeMillis().toString()+ url.substring(url.lastIndexOf("/", url.lastIndexOf(".pdf"))+1, url.lastIndexOf(".pdf")+4)).absolutePath).create()
                        }else{
                            // A url without ".pdf" gets a name of the millis plus ".pdf".
                            Aria.download(this@PdfActivity).load(url).setFilePath(File(ToolUtils.getDir(this@PdfActivity), System.currentTimeMillis().toString()+".pdf").absolutePath).create()
                        }
                    }

                }

                override fun onPermissionDenied() {
                    MPermissionUtils.showTipsDialog(this@PdfActivity, "读写手机存储")
                }

            })
        }
    }

    override fun initListener() {
    }

    override fun initView() {
        setTitle("")
        isVisibleBack(true)
        customeDialog = CustomWaitDialog(this)
        val settings = findViewById<WebView>(R.id.pdfView).settings
        settings.javaScriptEnabled = true
        settings.allowFileAccess = true
        settings.allowFileAccessFromFileURLs = true
        // File access from file URLs lets the asset viewer page read the local PDF, while access
        // to other origins stays off.
        settings.allowUniversalAccessFromFileURLs = false
    }

    @Download.onTaskComplete
    fun taskComplete(task: DownloadTask){
        CLog.e("AA", task.key+"===")
        // Only a completion whose key equals the url requested in initData updates the view.
        if (url == task.key){
            runOnUiThread {
                if (customeDialog != null) customeDialog?.dismiss()
                findViewById<WebView>(R.id.pdfView).loadUrl("file:///android_asset/pdfjs/web/viewer.html?file=file://" + task.filePath)
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permission: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permission, grantResults)
        // Without this forwarding, the listener passed in initData would get neither the granted
        // nor the denied callback.
        MPermissionUtils.onRequestPermissionsResult(requestCode, permission, grantResults)
    }

    override fun onDestroy() {
        if (customeDialog != null) customeDialog?.dismiss()
        super.onDestroy()
    }
}
