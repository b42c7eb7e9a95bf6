/*
 * Hosts a WebView that shows either a URL or raw HTML passed in the launching intent. It also
 * handles back navigation through page history, file uploads through a system picker, and a login
 * hand-off. initView registers with EventBus and configures the WebView and its chrome client, and
 * initListener installs the client that routes link clicks. A file request stores its callback in
 * uploadFile or uploadFiles. onActivityResult answers that callback under request code 0 and then
 * clears it. onDestroy tears down the WebView and unregisters from EventBus, undoing what initView
 * set up.
 */
package com.bridalor.ykxtapp.activitys

import android.content.Context
import android.content.Intent
import android.graphics.PixelFormat
import android.media.AudioManager
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.SslErrorHandler
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.core.content.ContextCompat

import vellador.zhixing.com.vellador.utils.SPUtils

import com.bridalor.ykxtapp.App
import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.event.LoginSuccessEvent
import com.bridalor.ykxtapp.event.MainCheckItemEvent
import com.bridalor.ykxtapp.utils.CLog

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class WebsActivity : BaseActivity() {
    /**
     * Holds the single-URI callback from the openFileChooser overloads, while uploadFiles holds
     * the array callback from onShowFileChooser; each stays set until onActivityResult answers it.
     */
    private var uploadFile: ValueCallback<Uri>? = null
    private var uploadFiles: ValueCallback<Array<Uri>>? = null
    private var bannerUrl: String? = null
    /**
     * onLoginSuccessEvent acts only while this is 1 and resets it to 0, so one login triggers the
     * page callback at most once.
     */
    private var loginWebType = 0
    override fun getContentView(): Int {
        return R.layout.activity_web
    }

    override fun initView() {
        // Registration lets onLoginSuccessEvent receive events and is paired with the unregister
        // in onDestroy.
        EventBus.getDefault().register(this)
        window.setFormat(PixelFormat.TRANSLUCENT)
        setTitle("")
        initHardwareAccelerate()
        initWebViewSettings()
    }

    private fun initWebViewSettings() {
        val webView = findViewById<WebView>(R.id.web_load)
        val webSettings = webView.settings
        webSettings.javaScriptEnabled = true
        webSettings.javaScriptCanOpenWindowsAutomatically = true
        // Local file access is off, and on API 21 and later mixed HTTP content in HTTPS pages is
        // blocked.
        webSettings.allowFileAccess = false
        webSettings.layoutAlgorithm = WebSettings.LayoutAlgorithm.NARROW_COLUMNS
        webSettings.builtInZoomControls = false
        webSettings.useWideViewPort = true
        webSettings.loadWithOverviewMode = true
        webSettings.setAppCacheEnabled(false)
        webSettings.domStorageEnabled = true
        webSettings.setGeolocationEnabled(true)
        webSettings.setAppCacheMaxSize(Long.MAX_VALUE)
        webSettings.pluginState = WebSettings.PluginState.ON_DEMAND
        // The app cache is disabled and the cache mode is LOAD_NO_CACHE, so pages are fetched from
        // the network rather than served from cache.
        webSettings.cacheMode = WebSettings.LOAD_NO_CACHE
        webSettings.loadsImagesAutomatically = true
        webSettings.defaultTextEncodingName = "utf-8"
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
        }
        findViewById<WebView>(R.id.web_load).webChromeClient = object : WebChromeClient() {
            // Every chooser entry point stores its callback and opens the same picker. Which field
            // is set decides how onActivityResult replies.
            fun openFileChooser(uploadMsg: ValueCallback<Uri>, acceptType: String) {
                uploadFile = uploadMsg
                openFileChooseProcess()
            }

            fun openFileChooser(uploadMsgs: ValueCallback<Uri>) {
                uploadFile = uploadMsgs
                openFileChooseProcess()
            }

            override fun openFileChooser(uploadMsg: ValueCallback<Uri>, acceptType: String, capture: String) {
                uploadFile = uploadMsg
                openFileChooseProcess()
            }

            override fun onShowFileChooser(webView: WebView?, filePathCallback: ValueCallback<Array<Uri>>?, fileChooserParams: WebChromeClient.FileChooserParams?): Boolean {
                uploadFiles = filePathCallback
                openFileChooseProcess()
                // Returning true tells the WebView the app will invoke filePathCallback itself.
                return true
            }
        }
    }

    private fun openFileChooseProcess() {
        // The picker accepts any openable file of any type, and request code 0 is the code
        // onActivityResult checks for.
        val i = Intent(Intent.ACTION_GET_CONTENT)
        i.addCategory(Intent.CATEGORY_OPENABLE)
        i.type = "*/*"
        startActivityForResult(Intent.createChooser(i, "test"), 0)
    }

    override fun initListener() {
        findViewById<LinearLayout>(R.id.ll_close).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_back).setOnClickListener(this)
        findViewById<WebView>(R.id.web_load).webViewClient = object : WebViewClient() {
            override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
                handler!!.cancel()
            }

            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                if (view != null && request != null) {
                    val url = request.url.toString()
                    if (url.contains("jswapptype=1")) {
                        // Clear the stored user and open the login screen
                        SPUtils.setStringPreferences(this@WebsActivity, "jswApp", "userInfo", "")
                        // Posts MainCheckItemEvent(0) before starting SmsLoginActivity.
                        EventBus.getDefault().post(MainCheckItemEvent(0))
                        startActivity(Intent(this@WebsActivity, SmsLoginActivity::class.java))
                    } else if (url.startsWith("http:") || url.startsWith("https:")) {
                        view.loadUrl(url)
                    } else if (url.startsWith("mailto:") || url.startsWith("geo:") || url.startsWith("tel:")) {
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                        startActivity(intent)
                    } else {
                        view.loadUrl(url)
                    }
                }
                return true
            }
        }
    }

    /**
     * The extras are checked independently. If both webUrl and source are present, the HTML from
     * source is loaded second and replaces the URL load.
     */
    override fun initData() {
        if (intent.hasExtra("title")) {
            val title = intent.getStringExtra("title")
            setTitle(title)
        }
        if (intent.hasExtra("webUrl")) {
            CLog.e("AA", intent.getStringExtra("webUrl") + "====")
            findViewById<WebView>(R.id.web_load).loadUrl(intent.getStringExtra("webUrl"))
        }
        if (intent.hasExtra("source")) {
            findViewById<ImageView>(R.id.iv_close).visibility = View.GONE
            // The null base URL means the HTML is loaded without any origin to resolve relative
            // links against.
            findViewById<WebView>(R.id.web_load).loadDataWithBaseURL(null, intent.getStringExtra("source"), "text/html", "utf-8", null)
            findViewById<WebView>(R.id.web_load).settings.layoutAlgorithm =
                    WebSettings.LayoutAlgorithm.SINGLE_COLUMN
            findViewById<WebView>(R.id.web_load).settings.loadWithOverviewMode = true
            findViewById<WebView>(R.id.web_load).settings.useWideViewPort = true
            findViewById<WebView>(R.id.web_load).settings.javaScriptEnabled = true
            findViewById<WebView>(R.id.web_load).setBackgroundColor(ContextCompat.getColor(App.getInstance(), R.color.white))
        }
    }

    override fun onClick(v: View?) {
        when(v?.id) {
            // Back steps through the WebView's history first and closes the screen only when there
            // is nothing left to go back to.
            R.id.ll_back -> if (findViewById<WebView>(R.id.web_load) != null && findViewById<WebView>(R.id.web_load).canGoBack()) {
                findViewById<WebView>(R.id.web_load).goBack()
            } else {
                closeWebview()
            }
            R.id.ll_close -> {
                closeWebview()
            }
        }
    }

    fun closeWebview() {
        finish()
    }

    /**
     * Returns true for every key and never calls super.onKeyDown. Volume keys adjust the music
     * stream, showing the volume UI and playing a sound, and Back behaves like the on-screen back
     * button.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        val audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
        when (keyCode) {
            KeyEvent.KEYCODE_VOLUME_UP -> audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                    AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI or AudioManager.FLAG_PLAY_SOUND)
            KeyEvent.KEYCODE_VOLUME_DOWN -> audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                    AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI or AudioManager.FLAG_PLAY_SOUND)
            KeyEvent.KEYCODE_BACK -> {
                if (findViewById<WebView>(R.id.web_load) != null && findViewById<WebView>(R.id.web_load).canGoBack()) {
                    findViewById<WebView>(R.id.web_load).goBack()
                } else {
                    closeWebview()
                }
                return true
            }
        }
        return true
    }

    override fun finish() {
        // All views are stripped from the window's decor view before finishing, which detaches the
        // WebView from the window.
        val view = window.decorView as ViewGroup
        view.removeAllViews()
        super.finish()
    }

    override fun onDestroy() {
        // The WebView is stopped, has JavaScript switched off, and is cleared before destroy. Any
        // throwable from destroy is swallowed so EventBus unregistration and super.onDestroy still
        // run.
        if (findViewById<WebView>(R.id.web_load) != null) {
            findViewById<WebView>(R.id.web_load).stopLoading()
            findViewById<WebView>(R.id.web_load).settings.javaScriptEnabled = false
            findViewById<WebView>(R.id.web_load).clearCache(true)
            findViewById<WebView>(R.id.web_load).clearHistory()
            findViewById<WebView>(R.id.web_load).clearView()
            findViewById<WebView>(R.id.web_load).removeAllViews()
            try {
                findViewById<WebView>(R.id.web_load).destroy()
            } catch (ex: Throwable) {
            }
        }
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            if (requestCode == 0) {
                if (uploadFile != null) {
                    var result: Uri? = null
                    // On a successful pick the single callback receives data.data, or null. The
                    // array callback receives a one-element array of data.data when present,
                    // otherwise one URI per clipData item, otherwise null. For example, three
                    // files picked with no data.data yield an array of three.
                    if (data != null && resultCode == RESULT_OK) {
                        result = data.data
                    }
                    uploadFile!!.onReceiveValue(result)
                    uploadFile = null
                }
                if (uploadFiles != null) {
                    var result: Uri? = null
                    if (data != null && resultCode == RESULT_OK) {
                        result = data.data
                    }
                    uploadFiles!!.onReceiveValue(if (result != null) arrayOf<Uri>(result) else data?.clipData?.let { clip -> Array(clip.itemCount) { clip.getItemAt(it).uri } })
                    uploadFiles = null
                }
            }
        } else if (resultCode == RESULT_CANCELED) {
            // A cancelled pick answers any waiting callback with null and clears it, so the page's
            // file input can be used again.
            if (uploadFile != null) {
                uploadFile!!.onReceiveValue(null)
                uploadFile = null
            }
            if (uploadFiles != null) {
                uploadFiles!!.onReceiveValue(null)
                uploadFiles = null
            }
        }
    }

    fun initHardwareAccelerate() {
        try {
            // Requests hardware acceleration for the whole window. Any exception is printed and
            // ignored.
            window.setFlags(
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED)
        } catch (m: Exception) {
            m.printStackTrace()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginSuccessEvent(event: LoginSuccessEvent) {
        if (loginWebType == 1) {
            loginWebType = 0
            // Posting to the WebView's message queue runs the JavaScript call loginSuccess with
            // the app's current token, inserted as a quoted string.
            findViewById<WebView>(R.id.web_load).post { findViewById<WebView>(R.id.web_load).loadUrl("javascript:loginSuccess('" + App.getInstance().token + "')") }
        }
    }
}
