/*
 * Shows the check-in rules as HTML. The view setup configures the WebView, and initData asks the
 * server for the rules text. When the rules arrive, they are loaded into that WebView on the main
 * thread. Because the WebView settings are applied in initView, they are in place before any
 * content can be loaded. A non-zero response code only shows the server message as a toast, and
 * the page stays blank.
 */
package com.bridalor.ykxtapp.activitys

import android.annotation.SuppressLint
import android.view.View
import android.webkit.WebSettings

import androidx.core.content.ContextCompat

import com.bridalor.ykxtapp.App
import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.entity.PointRulesRespBean
import com.bridalor.ykxtapp.utils.ButtonUtils
import com.bridalor.ykxtapp.utils.ToolUtils
import com.bridalor.ykxtapp.utils.http.BaseObserver
import com.bridalor.ykxtapp.utils.http.RetrofitFactory
import com.bridalor.ykxtapp.utils.http.exception.ApiException

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_integral_rule.*

class IntegralRuleActivity : BaseActivity() {
    override fun getContentView(): Int = R.layout.activity_integral_rule

    override fun initView() {
        setTitle("签到说明")
        isVisibleBack(true)

        initWebView()
    }

    override fun initListener() {
    }

    override fun initData() {
        getJfscCheckRules()
    }

    // Taps that ButtonUtils reports as a fast double click are dropped before the id is checked.
    override fun onClick(v: View) {
        if (ButtonUtils.isFastDoubleClick()) {
            return
        }
        when (v.id) {

        }
    }

    // JavaScript is turned on here, so the lint warning about it is suppressed.
    @SuppressLint("SetJavaScriptEnabled")
    fun initWebView() {
        ruleWeb.settings.apply {
            // SINGLE_COLUMN fits the page content to the screen width, and a textZoom of 100 keeps
            // text at 100% of its size whatever the system font scale.
            layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
            textZoom = 100
            ruleWeb.settings.setSupportZoom(true)
            javaScriptEnabled = true
            // DOM storage lets the page's scripts use localStorage and sessionStorage.
            domStorageEnabled = true
        }
        ruleWeb.isDrawingCacheEnabled = false
        ruleWeb.setBackgroundColor(ContextCompat.getColor(App.instance, R.color.white))
        ruleWeb.setBackgroundResource(R.color.white)
    }

    private fun getJfscCheckRules() {
        // The request runs on the IO scheduler, and its result comes back on the main thread,
        // which is where the WebView has to be touched. compose(bindToLifecycle()) ties the
        // subscription to this activity.
        RetrofitFactory.getFactory()
            .createService()
            .getJfscCheckRules()
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<PointRulesRespBean>(this@IntegralRuleActivity) {
                override fun onSuccess(t: PointRulesRespBean?) {
                    t?.let {
                        // Code 0 means success, and any other code shows the server message if it
                        // is not blank.
                        when (it.code) {
                            0 -> {
                                // If data is null or textExplain is blank, nothing is loaded and
                                // no message is shown.
                                it.data ?: return
                                if (!it.data.textExplain.isNullOrBlank()) {
                                    // The text goes through ToolUtils.getNewContent and is loaded
                                    // as UTF-8 HTML. The base URL and history URL are both null.
                                    ruleWeb.loadDataWithBaseURL(
                                        null,
                                        ToolUtils.getNewContent(it.data.textExplain),
                                        "text/html",
                                        "utf-8",
                                        null
                                    )
                                }
                            }
                            else -> {
                                if (!it.message.isNullOrBlank()) toast(it.message)
                            }
                        }
                    }
                }

                // Failures get no handling in this method.
                override fun onFail(e: ApiException) {
                }
            })
    }
}
