package com.bridalor.ykxtapp

import android.app.Application
import android.content.Intent
import android.text.TextUtils

import cn.jpush.android.api.JPushInterface
import com.alibaba.android.arouter.launcher.ARouter
import com.arialyy.annotations.Download
import com.arialyy.aria.core.Aria
import com.arialyy.aria.core.task.DownloadTask
import com.bokecc.sdk.mobile.live.DWLiveEngine
import com.bridalor.ykxtapp.entity.RespTodayCourseBean
import com.bridalor.ykxtapp.entity.RespUserBean
import com.bridalor.ykxtapp.event.DownLoadProgressEvent
import com.bridalor.ykxtapp.event.SmsTimerEvent
import com.bridalor.ykxtapp.event.SmsTimerTwoEvent
import com.bridalor.ykxtapp.greenDao.DaoMaster
import com.bridalor.ykxtapp.greenDao.DaoSession
import com.bridalor.ykxtapp.greenDao.DownLoadEntityDao
import com.google.gson.Gson
import com.umeng.commonsdk.UMConfigure

import org.greenrobot.eventbus.EventBus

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
    /** the CC live token; "" when there is none (never null: the screens pass it on as a String) */
    var ccToken: String = ""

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
        initGreenDao()
        Aria.download(this).register()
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

    // account

    /**
     * The SMS code countdown of the login, password and old-phone screens: 60 while none runs,
     * else the seconds left (59 down to 1). SmsTimerEvent carries each value.
     */
    var second = 60

    /** the countdown of the new-phone code (IdentifyingCodeActivity type 5), as [second]; SmsTimerTwoEvent */
    var second2 = 60

    /** when the code screen was last opened, in ms */
    var codeTime = 0L

    private var smsTimer: android.os.CountDownTimer? = null
    private var smsTimer2: android.os.CountDownTimer? = null

    /** starts the 60 s countdown of [second] (again from 59 if one runs), posting SmsTimerEvent each second */
    fun startTimer() {
        smsTimer?.cancel()
        smsTimer = smsCountdown({ second = it }, { EventBus.getDefault().post(SmsTimerEvent(it)) }).start()
    }

    /** starts the 60 s countdown of [second2], posting SmsTimerTwoEvent each second */
    fun initTimer2() {
        smsTimer2?.cancel()
        smsTimer2 = smsCountdown({ second2 = it }, { EventBus.getDefault().post(SmsTimerTwoEvent(it)) }).start()
    }

    private fun smsCountdown(set: (Int) -> Unit, post: (Int) -> Unit): android.os.CountDownTimer {
        set(59)
        post(59)
        return object : android.os.CountDownTimer(59_000L, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                val left = ((millisUntilFinished + 999) / 1000).toInt()
                if (left in 1..58) {
                    set(left)
                    post(left)
                }
            }

            override fun onFinish() {
                set(60)
                post(60)
            }
        }
    }

    // downloads
    /** the downloads list (DownLoadEntityDao), over the app's database "ykxt-db" */
    @get:JvmName("daoSession")
    var daoSession: DaoSession? = null

    /** watch-time records kept while offline (RecordProgressEntityDao), over the same database */
    var progressDaoSession: DaoSession? = null

    fun getDaoSession(): DaoSession? = daoSession

    private fun initGreenDao() {
        val daoMaster = DaoMaster(DaoMaster.DevOpenHelper(this, "ykxt-db").writableDb)
        daoSession = daoMaster.newSession()
        progressDaoSession = daoMaster.newSession()
    }

    /** a download under way: its rows are running (state 1) with the bytes fetched so far */
    @Download.onTaskRunning
    fun taskRunning(task: DownloadTask) = downloadChanged(task, 1)

    /** a download finished: its rows are finished (state 3), the file whole at their filePath */
    @Download.onTaskComplete
    fun taskComplete(task: DownloadTask) = downloadChanged(task, 3)

    /** a download failed: its rows are stopped (state 2), to be started again */
    @Download.onTaskFail
    fun taskFail(task: DownloadTask?) {
        if (task != null) downloadChanged(task, 2)
    }

    /**
     * Marks the rows of the task's URL (on the downloads' executor) and tells the download screens
     * through DownLoadProgressEvent, one event a row.
     */
    private fun downloadChanged(task: DownloadTask, state: Int) {
        val url = task.key
        val fileSize = task.fileSize
        val downLocation = if (state == 3) fileSize else task.currentProgress
        singleThreadExecutor.execute {
            daoSession!!.clear()
            val rows = daoSession!!.getDownLoadEntityDao().queryBuilder()
                    .where(DownLoadEntityDao.Properties.DownloadUrl.eq(url)).build().list()
            for (row in rows) {
                row.state = state
                row.downLocation = downLocation
                row.fileSize = fileSize
                daoSession!!.getDownLoadEntityDao().update(row)
                EventBus.getDefault().post(DownLoadProgressEvent(row))
            }
        }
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
