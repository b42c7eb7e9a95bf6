/*
 * Lets a user set a new password without being logged in, then signs them in with it and loads
 * their profile. initData reads the phone and token extras, and onClick checks the two password
 * fields before calling setPwd. When setPwd gets code 0 it calls psdLogin with the same phone and
 * new password. psdLogin stores the returned tokens and calls getUser_2, which saves the user and
 * opens the next screen. Each request is tied to the activity lifecycle, runs on the io scheduler
 * and delivers its result on the main thread.
 */
package com.bridalor.ykxtapp.activitys

import android.content.Intent
import android.view.View

import vellador.zhixing.com.vellador.utils.SPUtils

import com.bridalor.ykxtapp.App
import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.entity.RespBaseInfo
import com.bridalor.ykxtapp.entity.RespSmsLoginBean
import com.bridalor.ykxtapp.entity.RespUserBean
import com.bridalor.ykxtapp.event.LoginSuccessEvent
import com.bridalor.ykxtapp.utils.AppManager
import com.bridalor.ykxtapp.utils.ToolUtils
import com.bridalor.ykxtapp.utils.http.BaseObserver
import com.bridalor.ykxtapp.utils.http.RetrofitFactory
import com.bridalor.ykxtapp.utils.http.exception.ApiException
import com.google.gson.Gson

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_setting_pwd.*

import org.greenrobot.eventbus.EventBus

class SetPwdActivity : BaseActivity() {
    /**
     * Filled from the "phone" extra and left empty when that extra is absent; the same value is
     * sent to both setPwd4NotLogin and phonePwd.
     */
    var phoneStr: String = ""

    /**
     * Filled from the "stsToken" extra and used only as an argument to setPwd4NotLogin.
     */
    private var stsToken:String=""

    override fun getContentView(): Int {
        return R.layout.activity_setting_pwd
    }

    override fun initView() {
        isVisibleBack(true)
    }

    override fun initListener() {
        loginTv.setOnClickListener(this@SetPwdActivity)
    }

    override fun initData() {
        // Each extra overwrites its default only when present, so a missing extra leaves an empty
        // string.
        if(intent.hasExtra("phone"))
            phoneStr=intent.getStringExtra("phone")
        if(intent.hasExtra("stsToken"))
            stsToken=intent.getStringExtra("stsToken")
    }

    override fun onClick(v: View?) {
        ToolUtils.HideKeyboard(v)
        when (v?.id) {
            R.id.loginTv -> {

                // The checks run in order: letter-digit test on the first field, then equality,
                // then length on the second. Because the fields are already equal at the length
                // check, it limits both to 6 to 18 characters; "abc12" fails there with the same
                // toast as the first check.
                if (!ToolUtils.isLetterDigit(psdEt.text.toString())) {
                    toast("为了更好的保障您的账户安全，请输入6-18位数字加字母组合密码")
                    return
                } else if (psdEt.text.toString() != psdNextEt.text.toString()) {
                    toast("请确认两次输入密码一致")
                    return
                } else if (psdNextEt.text.toString().length < 6 || psdNextEt.text.toString().length > 18) {
                    toast("为了更好的保障您的账户安全，请输入6-18位数字加字母组合密码")
                    return
                }
                // The old session is cleared before the request is sent, so it is gone even if the
                // password change or login later fails.
                App.instance.token = ""
                App.instance.user = null
                setPwd(psdEt.text.toString(), psdNextEt.text.toString(),stsToken)
            }
        }

    }


    /**
     * 忘记密码--设置密码
     */
    private fun setPwd(newPwd: String, againNewPwd: String,stsToken: String) {
        // compose(bindToLifecycle()) ends the subscription with the activity.
        // observeOn(mainThread) lets the callbacks show toasts and start activities.
        RetrofitFactory.getFactory().createService().setPwd4NotLogin(newPwd, againNewPwd, phoneStr, stsToken,"5")
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<RespBaseInfo>(this) {
                    override fun onSuccess(t: RespBaseInfo?) {
                        // Only code 0 continues to login, using the password the user just typed.
                        // Other codes show the server message if there is one, and a null response
                        // does nothing.
                        if (t != null && t.code == 0) {
                            psdLogin(phoneStr, newPwd)
                        } else if (t != null && t.message != null) {
                            toast(t.message!!)
                        }
                    }

                    override fun onFail(e: ApiException?) {
                    }
                })
    }


    /**
     * 密码登录
     */
    fun psdLogin(phone: String, pwd: String) {
        RetrofitFactory.getFactory().createService().phonePwd(phone, pwd)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<RespSmsLoginBean>(this) {
                    override fun onSuccess(t: RespSmsLoginBean?) {
                        if (t != null && t.code == 0) {
                            // The refresh and cc tokens are persisted under "jswApp" right away.
                            // The access token is kept only in memory until getUser_2 writes it as
                            // "token".
                            SPUtils.setStringPreferences(this@SetPwdActivity, "jswApp", "refreshToken", t.data!!.refresh_token!!)
                            SPUtils.setStringPreferences(this@SetPwdActivity, "jswApp", "ccToken", t.data!!.cc_token!!)
                            App.instance.token = t.data!!.access_token!!
                            App.instance.ccToken = t.data!!.cc_token!!


                            getUser_2()
                        } else if (t != null && t.message != null && t.message!!.length > 0) {
                            toast(t.message!!)
                        }
                    }

                    override fun onFail(e: ApiException?) {
                    }
                })
    }


    /**
     * Runs last in the chain. Only after a code 0 reply does it save the session, choose the next
     * screen and close this one.
     */
    private fun getUser_2() {
        val apiService = RetrofitFactory.getFactory().createService()
        //获取个人信息
        apiService.user
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<RespUserBean>(this) {
                    override fun onSuccess(t: RespUserBean?) {

                        if (t != null && t.code == 0) {
                            App.instance.user = t.data
                            // ccToken is written again here. After a full success the "jswApp"
                            // preferences hold refreshToken, ccToken, token and the user as Gson
                            // JSON.
                            SPUtils.setStringPreferences(this@SetPwdActivity, "jswApp", "ccToken", App.instance.ccToken)
                            SPUtils.setStringPreferences(this@SetPwdActivity, "jswApp", "token", App.instance.token)
                            SPUtils.setStringPreferences(this@SetPwdActivity, "jswApp", "user", Gson().toJson(t.data).toString())
                            ToolUtils.HideKeyboard(psdEt)
                            // A non-empty tag leads to MainActivity. A null or empty tag opens
                            // GuideOneActivity with isLogin set to true instead.
                            if (App.instance.user!!.tag != null && App.instance.user!!.tag!!.length > 0) {

                                // With loginType 0, MainActivity is started every time, whether or
                                // not one is already open.
                                if (App.instance.loginType == 0) {

                                    startActivity(Intent(this@SetPwdActivity, MainActivity::class.java))
                                }
                                // For other login types MainActivity is started when AppManager
                                // holds none. LoginSuccessEvent then tells any open screens that
                                // login finished.
                                if (App.instance.loginType != 0 && AppManager.getInstance().getActivity(MainActivity::class.java) == null)
                                    startActivity(Intent(this@SetPwdActivity, MainActivity::class.java))
                                EventBus.getDefault().post(LoginSuccessEvent())
                            } else
                                startActivity(Intent(this@SetPwdActivity, GuideOneActivity::class.java).putExtra("isLogin", true))

                            // finish runs on both branches, but only for a code 0 reply, so a
                            // failed profile request leaves this screen open.
                            finish()

                        }

                    }

                    override fun onFail(e: ApiException?) {
                    }
                })
    }
}
