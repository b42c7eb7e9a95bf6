/*
 * Runs a phone-and-password login screen as a chain of up to three network calls. A tap on the
 * login view checks the number, then asks the server whether it has a password. Depending on the
 * reply it logs in with the password, opens the verification-code screen, or offers a popup
 * choice. After a successful login it loads the user profile. Login tokens go into "jswApp" shared
 * preferences and the App singleton; loadUser reads App.instance!!.token, so it must run after
 * psdLogin has set it. Each request is bound to the activity lifecycle, runs on the io scheduler
 * and is handled on the main thread.
 */
package com.bridalor.ykxtapp.activitys

import android.content.Intent
import android.view.Gravity
import android.view.View

import vellador.zhixing.com.vellador.utils.SPUtils

import com.bridalor.ykxtapp.App
import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.entity.RespBaseInfo
import com.bridalor.ykxtapp.entity.RespSmsLoginBean
import com.bridalor.ykxtapp.entity.RespUserBean
import com.bridalor.ykxtapp.event.LoginSuccessEvent
import com.bridalor.ykxtapp.utils.AppManager
import com.bridalor.ykxtapp.utils.PhoneUtil
import com.bridalor.ykxtapp.utils.ToolUtils
import com.bridalor.ykxtapp.utils.http.ApiService
import com.bridalor.ykxtapp.utils.http.BaseObserver
import com.bridalor.ykxtapp.utils.http.RetrofitFactory
import com.bridalor.ykxtapp.utils.http.exception.ApiException
import com.bridalor.ykxtapp.views.popwindow.SmsPopWindow
import com.google.gson.Gson
import com.umeng.analytics.MobclickAgent

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_password_login.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PasswordLoginActivity : BaseActivity() {

    /**
     * Null until showPop runs; kept so onDestroy can dismiss a popup that is still showing.
     */
    var popWindow:SmsPopWindow?=null

    override fun getContentView(): Int {
        return R.layout.activity_password_login
    }

    override fun initView() {
        // Paired with the unregister in onDestroy; without it onLoginSuccessEvent would never be
        // called.
        EventBus.getDefault().register(this)
    }

    override fun initListener() {
        loginTv.setOnClickListener(this)
        backIv.setOnClickListener(this)
        psdLoginTv.setOnClickListener(this)
    }

    override fun initData() {
        // Prefills the number only when the caller passes a "phone" extra; otherwise the field
        // keeps its layout value.
        if(intent.hasExtra("phone")){
            val phoneStr=intent.getStringExtra("phone")
            phoneEt.setText(phoneStr)
        }
    }


    override fun onClick(v: View?) {
        // The keyboard is hidden for every click, before the view id is checked.
        ToolUtils.HideKeyboard(phoneEt)
        when (v?.id) {
            R.id.backIv -> {
                finish()
            }

            // Records an analytics event and then closes the screen, like the back button.
            R.id.psdLoginTv -> {
                MobclickAgent.onEvent(this, "event012")
                finish()
            }


            R.id.loginTv->{
                MobclickAgent.onEvent(this, "event013")

                // Both checks must pass: exactly 11 characters and PhoneUtil.isMobileNO. A
                // 10-digit entry only shows the toast and sends no request. The password field is
                // not checked until the server has answered isSetPwd.
                if (phoneEt.text.toString().length != 11 || !PhoneUtil.isMobileNO(phoneEt.text.toString())) {
                    toast("请输入正确的手机号码")
                }
                else{
                    isSetPwd(phoneEt.text.toString())
                }
            }
        }
    }



    /**
     * Called only from isSetPwd, and only after the password field has been found non-empty.
     */
    private fun psdLogin(phone:String,pwd:String){
        val service = RetrofitFactory.getFactory().createService()
        service.phonePwd(phone,pwd)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<RespSmsLoginBean>(this) {
                    override fun onSuccess(t: RespSmsLoginBean?) {
                        if (t != null) {
                            // On code 0 the refresh and cc tokens are written to preferences at
                            // once. The access token is kept only in memory here; loadUser
                            // persists it under "token" once the profile has loaded.
                            if (t.code === 0) {
                                SPUtils.setStringPreferences(this@PasswordLoginActivity, "jswApp", "refreshToken", t.data.refresh_token)
                                SPUtils.setStringPreferences(this@PasswordLoginActivity, "jswApp", "ccToken", t.data.cc_token)
                                App.instance!!.token = t.data.access_token
                                App.instance!!.ccToken = t.data.cc_token
                                loadUser()

                            } else {
                                // A non-zero code shows the server message if there is one;
                                // otherwise nothing visible happens.
                                if (t.message != null && t.message.isNotEmpty()) {
                                    toast(t.message)
                                }
                            }
                        }
                    }

                    override fun onFail(e: ApiException?) {
                    }
                })
    }

    private fun loadUser() {
        val service = RetrofitFactory.getFactory().createService()
        service.getUser()
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<RespUserBean>(this) {
                    override fun onSuccess(baseBean: RespUserBean?) {
                        if (baseBean != null && baseBean.code === 0) {
                            App.instance!!.user = baseBean.data
                            // The access token reaches preferences only here, so a failed profile
                            // load leaves it unsaved.
                            SPUtils.setStringPreferences(this@PasswordLoginActivity, "jswApp", "token", App.instance!!.token)
                            SPUtils.setStringPreferences(this@PasswordLoginActivity, "jswApp", "user", Gson().toJson(baseBean.data).toString())
                            ToolUtils.HideKeyboard(phoneEt)
                            // A null or empty tag sends the user to GuideOneActivity with
                            // isLogin=true. Any other tag leads to the main-screen branch.
                            if (App.instance!!.user!!.tag == null || App.instance!!.user!!.tag.isEmpty()) {
                                startActivity(Intent(this@PasswordLoginActivity, GuideOneActivity::class.java).putExtra("isLogin", true))
                            } else {
                                // With loginType 0 a new MainActivity is always started. Otherwise
                                // one is started only when AppManager has no MainActivity, so an
                                // existing instance is reused.
                                if (App.instance!!.loginType === 0) {
                                    startActivity(Intent(this@PasswordLoginActivity, MainActivity::class.java))
                                } else if (AppManager.getInstance().getActivity(MainActivity::class.java) == null) {
                                    startActivity(Intent(this@PasswordLoginActivity, MainActivity::class.java))
                                }
                                // This activity is also subscribed, so the post reaches its own
                                // onLoginSuccessEvent as well as any other screen listening for
                                // it.
                                EventBus.getDefault().post(LoginSuccessEvent())

                            }
                            // Reached on both the guide branch and the main branch, so the screen
                            // closes either way once the profile is loaded.
                            finish()

                        }

                    }

                    override fun onFail(e: ApiException?) {
                    }
                })
    }

    private fun isSetPwd(phone:String) {
        val service = RetrofitFactory.getFactory().createService()
        service.isSetPwd(phone)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<RespBaseInfo>(this) {
                    override fun onSuccess(t: RespBaseInfo?) {
                        // Reads both fields again when the reply arrives instead of using the
                        // phone argument, so edits made while waiting are used.
                        if (t != null && t.getCode() === 0) {
                            // 已设置密码
                            if(psdEt.text.toString().isNotEmpty()){
                                psdLogin(phoneEt.text.toString(),psdEt.text.toString())
                            }else{
                                toast("请输入密码")
                            }
                        }else if (t != null && t.getCode() === 61002) {
                            //未设置密码
                            startActivity(
                                    Intent(this@PasswordLoginActivity, IdentifyingCodeActivity::class.java)
                                            .putExtra("phone", phoneEt!!.text.toString())
                                            .putExtra("type",0))
                        }
                        else if (t != null && t.getCode() === 1000) {
                           // For this code the user chooses between the two verification-code
                           // flows offered in the popup.
                           showPop()
                        } else {
                            // Any other code shows the server message if it is non-empty.
                            if (t != null && t.getMessage() != null && t.getMessage().length > 0) {
                                toast(t.getMessage())
                            }
                        }
                    }

                    override fun onFail(e: ApiException?) {
                    }
                })
    }

    /**
     * Builds a new SmsPopWindow on each call and replaces the stored reference. Both options open
     * IdentifyingCodeActivity with the current number, differing only in type 0 or 1, then dismiss
     * the popup.
     */
    fun showPop() {

        popWindow= SmsPopWindow(this, View.OnClickListener { v ->
            when (v.id) {

                R.id.smsTv -> {
                    startActivity(
                        Intent(this@PasswordLoginActivity, IdentifyingCodeActivity::class.java)
                            .putExtra("phone", phoneEt.text.toString())
                            .putExtra("type", 0)
                    )
                    if (popWindow != null) {
                        popWindow!!.dismiss()
                    }
                }

                R.id.setPasswordTv -> {
                    startActivity(
                        Intent(this@PasswordLoginActivity, IdentifyingCodeActivity::class.java)
                            .putExtra("phone", phoneEt.text.toString())
                            .putExtra("type", 1)
                    )
                    if (popWindow != null) {
                        popWindow!!.dismiss()
                    }
                }
            }

        })
        if (popWindow != null) {
            // Centred over ll_parent with no offset.
            popWindow!!.showAtLocation(ll_parent, Gravity.CENTER, 0, 0)
        }

    }



    override fun onDestroy() {
        // Dismissed before destruction so the popup window does not outlive its activity.
        if (popWindow != null && popWindow!!.isShowing) {
            if (popWindow != null) {
                popWindow!!.dismiss()
            }
        }
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginSuccessEvent(event: LoginSuccessEvent) {
        // Closes this screen whenever any LoginSuccessEvent is posted, including the one from
        // loadUser.
        finish()

    }

}
