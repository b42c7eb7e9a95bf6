package com.bridalor.ykxtapp

import android.app.Application
import android.content.Intent
import android.text.TextUtils

import cn.jpush.android.api.JPushInterface
import com.alibaba.android.arouter.launcher.ARouter
import com.bokecc.sdk.mobile.live.DWLiveEngine
import com.bridalor.ykxtapp.entity.RespTodayCourseBean
import com.bridalor.ykxtapp.entity.RespUserBean
import com.google.gson.Gson
import com.umeng.commonsdk.UMConfigure

import vellador.zhixing.com.vellador.utils.ARouterAddress
import vellador.zhixing.com.vellador.utils.SPUtils

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * The Application: the signed-in user and the tokens (kept in the "jswApp" preferences, so a restart
 * restores them), and the start of the SDKs once the user has agreed to the privacy terms.
 */
class App : Application() {

    /** the signed-in user, set after login or getUser; null when signed out */
    var user: RespUserBean.DataBean? = null

    /** the current user as the screens read it: the same as [user] */
    val user_2: RespUserBean.DataBean?
        get() = user

    var token: String? = ""
    var ccToken: String? = ""

    /** 0 lets a finished login go on to MainActivity; 1 returns to the screen that asked for it */
    var loginType = 0

    /** when the process started, in ms: "today" for the home and points screens */
    var startTime = System.currentTimeMillis()

    /** the current time in ms, for countdowns and date checks */
    val time: Long
        get() = System.currentTimeMillis()

    /** ids of the news the user praised in this process */
    val newsPraiseList: MutableList<String> = ArrayList()

    var ccUserId = ""
    var ccType = ""
    var sayTagId = ""
    var sayTagName = ""

    val singleThreadExecutor: ExecutorService = Executors.newSingleThreadExecutor()

    override fun onCreate() {
        super.onCreate()
        app = this
        ARouter.init(this)
        val userStr = SPUtils.getStringPreference(this, "jswApp", "user", "")
        if (!TextUtils.isEmpty(userStr)) {
            user = Gson().fromJson(userStr, RespUserBean.DataBean::class.java)
        }
        token = SPUtils.getStringPreference(this, "jswApp", "token", "")
        ccToken = SPUtils.getStringPreference(this, "jswApp", "ccToken", "")
        UMConfigure.preInit(this, null, "ykxt")
        if (SPUtils.getBooleanPreference(this, "jswApp", "isAgree", false)) {
            initJiGuang()
            initUmeng()
            initCc()
        }
    }

    fun initJiGuang() {
        JPushInterface.init(this)
    }

    fun initUmeng() {
        UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, null)
    }

    fun initCc() {
        DWLiveEngine.init(this, false)
    }

    /**
     * The session has ended (code 401: expired, or on a live lesson [isLiving], watched elsewhere):
     * LoginOutDialogActivity asks the user to log in again.
     */
    @JvmOverloads
    fun startToLogin(code: Int, isLiving: Boolean = false) {
        val postcard = ARouter.getInstance().build(ARouterAddress.URL_LOGIN_OUT)
                .withInt("code", code)
                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        if (isLiving) {
            postcard.withBoolean("isLiving", true)
        }
        postcard.navigation(this)
    }

    // home
    /**
     * Today's lessons that have not been alerted yet (MainFragment): AlertActivity lists them so
     * the user can go straight to one.
     */
    fun startAlert(alertList: ArrayList<RespTodayCourseBean.DataBean>) {
        ARouter.getInstance().build(ARouterAddress.URL_MAIN_ALERT)
                .withParcelableArrayList("alertList", alertList)
                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .navigation(this)
    }

    companion object {
        private lateinit var app: App

        val instance: App
            @JvmName("instance") get() = app

        fun getInstance(): App = app
    }
}
