/*
 * Shows a splash screen for two seconds and then decides which screen opens next. initData runs
 * the push payload from the launching intent through Gson and re-posts it as a sticky event. The
 * delayed runnable checks App.instance.user_2. If its tag is non-empty, getUser_2 fetches the user
 * from the server. Otherwise ChooseGuideActivity opens at once. Success and failure route the same
 * way: MainActivity when loginType is 0, or GuideOneActivity when the tag is empty. Only success
 * with code 0 saves the user and token first.
 */
package com.bridalor.ykxtapp.activitys

import android.content.Intent
import android.view.View

import vellador.zhixing.com.vellador.utils.SPUtils

import com.bridalor.ykxtapp.App
import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.entity.PushBean
import com.bridalor.ykxtapp.entity.RespUserBean
import com.bridalor.ykxtapp.event.AlertFirstLiveEvent
import com.bridalor.ykxtapp.utils.http.ApiService
import com.bridalor.ykxtapp.utils.http.BaseObserver
import com.bridalor.ykxtapp.utils.http.RetrofitFactory
import com.bridalor.ykxtapp.utils.http.exception.ApiException
import com.bridalor.ykxtapp.views.MyHandler
import com.google.gson.Gson

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import org.greenrobot.eventbus.EventBus

class LoadingActivity : BaseActivity() {

    /**
     * Filled only from the "alertBean" extra and used only to build the sticky event.
     */
    private var pushBean: PushBean? = null
    /**
     * Kept as a field so onDestroy can remove the same instance from the handler.
     */
    private var runnable: Runnable? = null
    private var handler: MyHandler? = null

    override fun getContentView(): Int {
        return R.layout.activity_loading
    }

    override fun initView() {
        handler = MyHandler(this)
        // Runs once after the delay. A null user_2, a null tag or an empty tag all skip the server
        // call and go to ChooseGuideActivity.
        runnable = Runnable {
            //闪屏页
            if (App.instance.user_2 != null && App.instance.user_2!!.tag != null && App.instance.user_2!!.tag.isNotEmpty()) {
                getUser_2()
            } else {
                startActivity(Intent(this, ChooseGuideActivity::class.java))
                finish()
            }
        }
        // The two-second wait is the only thing holding the splash on screen; nothing else delays
        // navigation.
        handler?.postDelayed(runnable!!, 2000)
    }

    override fun initListener() {
    }

    override fun initData() {
        if (intent.hasExtra("alertBean")) {
            val alertStr = intent.getStringExtra("alertBean")
            pushBean = Gson().fromJson(alertStr, PushBean::class.java)
            // Sticky posting keeps the last event, so a subscriber that registers after this point
            // still receives it.
            EventBus.getDefault().postSticky(AlertFirstLiveEvent(pushBean))
        }
    }

    override fun onClick(v: View?) {

    }

    private fun getUser_2() {
        val apiService: ApiService = RetrofitFactory.getFactory().createService()
        // bindToLifecycle ties the request to this activity's lifecycle. The call runs on the io
        // scheduler and the callbacks run on the main thread, so the UI and startActivity calls
        // below are made on the main thread.
        apiService.getUser().compose<RespUserBean>(this.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<RespUserBean>(this) {
                    override fun onSuccess(t: RespUserBean?) {
                        if (t != null && t.code == 0) {
                            // The user and token are stored only when code is 0. Any other code,
                            // or a null body, takes the same route as a failure.
                            if (t.code == 0) {
                                App.instance.user = t.data
                                SPUtils.setStringPreferences(this@LoadingActivity, "jswApp", "user", Gson().toJson(t.data).toString())
                                SPUtils.setStringPreferences(this@LoadingActivity, "jswApp", "token", App.instance.token)
                                // Reads user_2 again with !!, which relies on user_2 still being
                                // non-null after the runnable's check.
                                if (App.instance.user_2!!.tag != null && App.instance.user_2!!.tag.isNotEmpty()) {
                                    // With any loginType other than 0, no activity is started, but
                                    // finish() below still closes the splash.
                                    if (App.instance.loginType == 0) {
                                        startActivity(Intent(this@LoadingActivity, MainActivity::class.java))
                                    }
                                } else {
                                    startActivity(Intent(this@LoadingActivity, GuideOneActivity::class.java).putExtra("isLogin", true))
                                }
                                finish()
                            }
                        } else {
                            onFail(null)
                        }
                    }

                    // Also reached from onSuccess when the code is non-zero or the body is null.
                    // It routes like the success path but saves nothing to App or the preferences.
                    override fun onFail(e: ApiException?) {
                        if (App.instance.user_2!!.tag != null && App.instance.user_2!!.tag.isNotEmpty()) {
                            if (App.instance.loginType == 0) {
                                startActivity(Intent(this@LoadingActivity, MainActivity::class.java))
                            }
                            finish()
                        } else {
                            startActivity(Intent(this@LoadingActivity, GuideOneActivity::class.java).putExtra("isLogin", true))
                            finish()
                        }
                    }
                })
    }

    override fun onDestroy() {
        // Removing the pending runnable stops it from starting a screen after the splash has been
        // destroyed inside the two-second window.
        if (handler != null && runnable != null) {
            if (handler != null) {
                handler?.removeCallbacks(runnable)
            }
        }
        super.onDestroy()
    }
}
