/*
 * Drives the screen where the user types a six-digit SMS code, then sends it to the check chosen
 * by the `type` extra: SMS login (0), password-code check (1 and 3), WeChat-linked login with
 * `unionId` (2), old-phone verification (4) or new-phone update with `oldSign` (5). Both login
 * paths store the returned tokens in `App` and then call `loadUser`, which saves the session and
 * opens the next screen. The resend label is driven by EventBus timer events from `App`. Type 5
 * follows the second timer (`second2`, `SmsTimerTwoEvent`, `initTimer2`), and every other type
 * follows the first. Registration in `initView` and removal in `onDestroy` bound the time in which
 * the subscribers can run.
 */
package com.bridalor.ykxtapp.activitys

import android.content.Intent
import android.os.Handler
import android.os.Message
import android.text.Editable
import android.text.TextWatcher
import android.view.View

import androidx.core.content.ContextCompat

import vellador.zhixing.com.vellador.utils.SPUtils

import cn.udesk.UdeskSDKManager
import cn.udesk.config.UdeskConfig

import com.alibaba.android.arouter.launcher.ARouter
import com.bridalor.ykxtapp.App
import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.entity.CheckOldPhoneBean
import com.bridalor.ykxtapp.entity.RespBaseInfo
import com.bridalor.ykxtapp.entity.RespSetPsdCodeBean
import com.bridalor.ykxtapp.entity.RespSmsLoginBean
import com.bridalor.ykxtapp.entity.RespUserBean
import com.bridalor.ykxtapp.event.LoginSuccessEvent
import com.bridalor.ykxtapp.event.SendCodeEvent
import com.bridalor.ykxtapp.event.SmsTimerEvent
import com.bridalor.ykxtapp.event.SmsTimerTwoEvent
import com.bridalor.ykxtapp.event.UpdatePhoneEvent
import com.bridalor.ykxtapp.utils.AppManager
import com.bridalor.ykxtapp.utils.DeviceIdUtil
import com.bridalor.ykxtapp.utils.MPermissionUtils
import com.bridalor.ykxtapp.utils.ToastUtil
import com.bridalor.ykxtapp.utils.ToolUtils
import com.bridalor.ykxtapp.utils.http.BaseObserver
import com.bridalor.ykxtapp.utils.http.RetrofitFactory
import com.bridalor.ykxtapp.utils.http.exception.ApiException
import com.google.gson.Gson
import com.umeng.analytics.MobclickAgent

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.HashMap

import kotlinx.android.synthetic.main.activity_identifying_code.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Most network replies are handled by inline `BaseObserver` objects whose `onFail` bodies are
 * empty, so failures get no handling of their own here.
 */
class IdentifyingCodeActivity : BaseActivity() {
    /**
     * Selects the flow, 0 to 5, and defaults to 0 (SMS login) when the extra is absent. Any other
     * value has no branch, so typing six characters sends nothing.
     */
    private var type: Int = 0
    /**
     * Not private, because `PhoneCodeForPwdObserver` reads it to pass the phone number on to the
     * password screens.
     */
    var phoneStr = ""
    /**
     * Sent only by `weChatSmscode` (type 2). It stays empty when no extra is given.
     */
    private var unionId = ""
    /**
     * Read from the extras and used only by `updatePhone` (type 5), together with the new phone
     * number and the code.
     */
    private var oldSign: String = ""
    override fun getContentView() = R.layout.activity_identifying_code

    override fun initView() {
        // Must stay paired with the `unregister` in `onDestroy`. Until registration happens, the
        // timer, send-code and login events do not reach this screen.
        EventBus.getDefault().register(this)
        isVisibleBack(true, 0, this)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwards the result so that requests made through `MPermissionUtils` receive their grant
        // outcome.
        MPermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun initListener() {
        getCodeTv.setOnClickListener(this)
        serviceTv.setOnClickListener(this)
        codeEt.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // Runs on every edit, so each change that leaves exactly six characters after trimming
            // sends another request. Seven characters match no branch. The code that is sent is
            // the untrimmed text.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val code = codeEt.text.toString()
                //输满6位验证码后按类型自动提交
                if (code.trim().length == 6) {
                    // Types 1 and 3 share one endpoint and pass `type` on, so that
                    // `PhoneCodeForPwdObserver` can pick the next screen.
                    when (type) {
                        0 -> {
                            val code = codeEt.text.toString()
                            smsLogin(phoneStr, code)
                        }
                        1 -> {
                            val code = codeEt.text.toString()
                            checkPhoneCodeForPwd(phoneStr, code, type)
                        }
                        2 -> {
                            val code = codeEt.text.toString()
                            weChatSmscode(phoneStr, code)
                        }
                        3 -> {
                            val code = codeEt.text.toString()
                            checkPhoneCodeForPwd(phoneStr, code, type)
                        }
                        4 -> {
                            val code = codeEt.text.toString()
                            checkOldPhone(phoneStr, code)
                        }
                        5 -> {
                            val code = codeEt.text.toString()
                            updatePhone(oldSign, phoneStr, code)
                        }
                    }
                }
            }

        })
    }

    /**
     * `type` must be read before the phone block, because that block compares `type` with 5 to
     * decide which timer counter to check.
     */
    override fun initData() {
        if (intent.hasExtra("type")) {
            type = intent.getIntExtra("type", 0)
            // The customer-service row is shown only in the old-phone check (type 4).
            if (type == 4) {
                serviceLl.visibility = View.VISIBLE
            } else {
                serviceLl.visibility = View.GONE
            }
        }
        if (intent.hasExtra("phone")) {
            phoneStr = intent.getStringExtra("phone")
            phoneTv.text = "短信验证码发送至+86 $phoneStr"
            //跳转极速验证
            if (type == 5) {
                // A counter of 60 is the same value at which the timer handlers restore the idle
                // label. So when this screen opens while no countdown is running, the
                // `JsInvalidActivity` route opens at once for this phone.
                if (App.instance.second2 == 60) {
                    ARouter.getInstance().build("/app/login/JsInvalidActivity").withString("phoneStr", phoneStr).navigation()
                }

            } else {
                if (App.instance.second == 60) {
                    ARouter.getInstance().build("/app/login/JsInvalidActivity").withString("phoneStr", phoneStr).navigation()
                }
            }

        }
        if (intent.hasExtra("unionId")) {
            unionId = intent.getStringExtra("unionId")
        }
        if (intent.hasExtra("oldSign")) {
            oldSign = intent.getStringExtra("oldSign")
        }
        // Stores the time this screen was entered in the shared `App` instance. Nothing in this
        // class reads it back.
        App.instance.codeTime = System.currentTimeMillis()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ll_back -> {
                ToolUtils.HideKeyboard(v)
                finish()
            }
            R.id.getCodeTv -> {
                MobclickAgent.onEvent(this, "event006")
                // Matches only the idle label set when the timer position is 60. During a
                // countdown the text is "N秒后可重新获取" (and the view is disabled), so a tap does
                // nothing.
                if (getCodeTv.text == "获取短信验证码") {
                    ARouter.getInstance().build("/app/login/JsInvalidActivity").withString("phoneStr", phoneStr).navigation()
                }
            }
            R.id.serviceTv -> {
                // A logged-in user is identified by user id and phone number. Otherwise the device
                // id serves as the token and no phone number is added.
                val sdktoken: String
                val info = HashMap<String, String>()
                if (App.instance.user != null) {
                    sdktoken = App.instance.user!!.id
                    info["cellphone"] = App.instance.user!!.phone
                } else {
                    sdktoken = DeviceIdUtil.getDeviceId(this)
                }
                info["sdk_token"] = sdktoken

                // Passes the same token to the chat entry and the user info, and adds the avatar
                // URL only for a logged-in user.
                val builder = UdeskConfig.Builder()
                builder.setDefaultUserInfo(info)
                if (App.instance.user != null) {
                    builder.setCustomerUrl(App.instance.user?.photoUrl)
                }
                UdeskSDKManager.getInstance().entryChat(applicationContext, builder.build(), sdktoken)

            }
            else -> {

            }
        }
    }


    /**
     * Sends the phone number, the code and an empty third argument. Success requires code 0,
     * non-null `data` and a non-null `access_token`. Any other reply only shows the server
     * message, when one exists.
     */
    private fun smsLogin(phone: String, smsCode: String) {
        RetrofitFactory.getFactory().createService()
            .smsLogin(phone, smsCode, "")
            .compose(bindToLifecycle<RespSmsLoginBean>())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<RespSmsLoginBean>(this@IdentifyingCodeActivity) {
                override fun onSuccess(t: RespSmsLoginBean?) {
                    if (t != null && t.code == 0 && t.data != null && t.data!!.access_token != null) {
                        //存储token
                        SPUtils.setStringPreferences(
                            this@IdentifyingCodeActivity,
                            "jswApp",
                            "refreshToken",
                            t.data.refresh_token
                        )
                        // The refresh and cc tokens are written to preferences here. The access
                        // token is kept only in memory until `loadUser` succeeds and persists it
                        // along with the user.
                        SPUtils.setStringPreferences(
                            this@IdentifyingCodeActivity,
                            "jswApp",
                            "ccToken",
                            t.data.cc_token
                        )
                        App.instance.token = t.data.access_token
                        App.instance.ccToken = t.data.cc_token
                        // Login is complete only after the user fetch. If that fetch fails, the
                        // tokens stay in `App` but no screen change happens.
                        loadUser()
                    } else {
                        // A null or empty message shows nothing, so a rejected code can leave the
                        // screen unchanged without feedback.
                        if (t != null && t.message != null && !t.message.isEmpty()) {
                            this@IdentifyingCodeActivity.toast(t.message)
                        }
                    }
                }


                override fun onFail(e: ApiException?) {

                }

            })
    }

    /**
     * Requests a new code for the first-timer flows. Success is silent, because `onSendCodeEvent`
     * has already started the countdown. Only a non-zero code with a non-blank message is shown.
     */
    private fun sendInvalidCodeSms(phone: String) {
        RetrofitFactory.getFactory().createService()
            .sendInvalidCodeSms(phone)
            .compose(bindToLifecycle<RespBaseInfo>())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<RespBaseInfo>(this@IdentifyingCodeActivity) {
                override fun onSuccess(t: RespBaseInfo?) {
                    if (t != null && t.code != 0) {
                        if (!t.message.isNullOrBlank()) {
                            this@IdentifyingCodeActivity.toast(t.message!!)
                        }

                    }
                }

                override fun onFail(e: ApiException?) {

                }

            })
    }

    /**
     * Used for type 5. It calls the same `sendInvalidCodeSms` endpoint as `sendInvalidCodeSms`,
     * and differs only in which timer `onSendCodeEvent` starts beforehand.
     */
    private fun sendNewInvalidCodeSms(phone: String) {
        RetrofitFactory.getFactory().createService()
            .sendInvalidCodeSms(phone)
            .compose(bindToLifecycle<RespBaseInfo>())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<RespBaseInfo>(this@IdentifyingCodeActivity) {
                override fun onSuccess(t: RespBaseInfo?) {
                    if (t != null && t.code != 0) {
                        if (!t.message.isNullOrBlank()) {
                            this@IdentifyingCodeActivity.toast(t.message!!)
                        }
                    }
                }

                override fun onFail(e: ApiException?) {

                }

            })
    }

    private fun checkOldPhone(phone: String, code: String) {
        RetrofitFactory.getFactory().createService()
            .checkOldPhone(phone, code)
            .compose(bindToLifecycle<CheckOldPhoneBean>())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<CheckOldPhoneBean>(this@IdentifyingCodeActivity) {
                override fun onSuccess(t: CheckOldPhoneBean?) {
                    if (t != null && t.code == 0) {
                        // If `extra` or its `oldSign` is null, a single space is passed instead.
                        // The next screen therefore always receives a non-null `oldSign` extra.
                        startActivity(Intent(this@IdentifyingCodeActivity, ChangePhoneActivity::class.java).putExtra("oldSign", t.extra?.oldSign ?: " "))
                        finish()
                    } else {
                        if (t != null && t.message != null && !t.message.isEmpty()) {
                            this@IdentifyingCodeActivity.toast(t.message)
                        }
                    }
                }


                override fun onFail(e: ApiException?) {


                }

            })
    }


    /**
     * On code 0, the keyboard is hidden, `UpdatePhoneEvent` is posted so that other subscribers
     * can refresh, a long toast is shown and the screen closes.
     */
    private fun updatePhone(oldSign: String, phone: String, code: String) {
        RetrofitFactory.getFactory().createService()
            .updateNewPhone(oldSign, phone, code)
            .compose(bindToLifecycle<RespBaseInfo>())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<RespBaseInfo>(this@IdentifyingCodeActivity) {
                override fun onSuccess(t: RespBaseInfo?) {
                    if (t != null && t.code == 0) {

                        ToolUtils.HideKeyboard(phoneTv)
                        EventBus.getDefault().post(UpdatePhoneEvent())
                        ToastUtil.showLong(this@IdentifyingCodeActivity, "修改手机号成功")
                        finish()
                    } else {
                        if (t != null && t.message != null && !t.message.isEmpty()) {
                            this@IdentifyingCodeActivity.toast(t.message)
                        }
                    }
                }

                override fun onFail(e: ApiException?) {


                }
            })
    }

    /**
     * Called only after a login reply has put `token` and `ccToken` into `App`. A reply with a
     * non-zero code does nothing, and the user stays on this screen.
     */
    private fun loadUser() {
        RetrofitFactory.getFactory().createService()
            .getUser()
            .compose(bindToLifecycle<RespUserBean>())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<RespUserBean>(this@IdentifyingCodeActivity) {
                override fun onSuccess(t: RespUserBean?) {
                    if (t != null && t.code == 0) {
                        App.instance.user = t.data
                        // `ccToken`, `token` and the user as JSON are saved together, only once a
                        // user record has arrived.
                        SPUtils.setStringPreferences(this@IdentifyingCodeActivity, "jswApp", "ccToken", App.instance.ccToken)
                        SPUtils.setStringPreferences(this@IdentifyingCodeActivity, "jswApp", "token", App.instance.token)
                        SPUtils.setStringPreferences(this@IdentifyingCodeActivity, "jswApp", "user", Gson().toJson(t.data).toString())
                        ToolUtils.HideKeyboard(codeEt)
                        // A non-null, non-empty `tag` leads to the main screen. Otherwise the
                        // guide screen opens with `isLogin` set to true.
                        if (App.instance.user!!.tag != null && App.instance.user!!.tag!!.isNotEmpty()) {
                            // With `loginType` 0, `MainActivity` is always started. With other
                            // values it is started only when `AppManager` tracks no
                            // `MainActivity`.
                            if (App.instance.loginType == 0) {
                                startActivity(Intent(this@IdentifyingCodeActivity, MainActivity::class.java))
                            }
                            //主界面
                            if (App.instance.loginType != 0 && AppManager.getInstance().getActivity(MainActivity::class.java) == null) {
                                this@IdentifyingCodeActivity.startActivity(Intent(this@IdentifyingCodeActivity, MainActivity::class.java))
                            }

                            // This activity also subscribes to `LoginSuccessEvent`, so posting it
                            // finishes this screen as well as any other registered screen.
                            EventBus.getDefault().post(LoginSuccessEvent())
                        } else {
                            //跳新手引导页
                            this@IdentifyingCodeActivity.startActivity(Intent(this@IdentifyingCodeActivity, GuideOneActivity::class.java).putExtra("isLogin", true))
                        }
                        // Closes the screen on both routes, but only when the user fetch returned
                        // code 0.
                        finish()

                    }

                }


                override fun onFail(e: ApiException?) {

                }

            })
    }

    private fun checkPhoneCodeForPwd(phone: String, smsCode: String, type: Int) {
        RetrofitFactory.getFactory().createService()
            .checkPhoneCodeForPwd(phone, smsCode)
            .compose(bindToLifecycle<RespSetPsdCodeBean>())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(PhoneCodeForPwdObserver(this, type, this))
    }

    /**
     * Same handling as `smsLogin`, except that the endpoint is `smscode` and it also sends
     * `unionId`. The saved tokens and the `loadUser` step are identical.
     */
    private fun weChatSmscode(phone: String, smsCode: String) {
        RetrofitFactory.getFactory().createService()
            .smscode(phone, smsCode, unionId)
            .compose(bindToLifecycle<RespSmsLoginBean>())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<RespSmsLoginBean>(this@IdentifyingCodeActivity) {
                override fun onSuccess(t: RespSmsLoginBean?) {
                    if (t != null && t.code == 0 && t.data != null && t.data!!.access_token != null) {
                        //存储token
                        SPUtils.setStringPreferences(
                            this@IdentifyingCodeActivity,
                            "jswApp",
                            "refreshToken",
                            t.data.refresh_token
                        )
                        SPUtils.setStringPreferences(
                            this@IdentifyingCodeActivity,
                            "jswApp",
                            "ccToken",
                            t.data.cc_token
                        )
                        App.instance.token = t.data.access_token
                        App.instance.ccToken = t.data.cc_token
                        loadUser()
                    } else {
                        if (t != null && t.message != null && !t.message.isEmpty()) {
                            this@IdentifyingCodeActivity.toast(t.message)
                        }
                    }
                }


                override fun onFail(e: ApiException?) {

                }
            })
    }

    override fun onDestroy() {
        // Unregisters before `super.onDestroy()`, so that no timer event can update `getCodeTv`
        // after the screen is torn down.
        EventBus.getDefault().unregister(this)

        super.onDestroy()
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSmsTimerEvent(event: SmsTimerEvent) {
        // Ignored in type 5, which follows the second timer. Position 60 restores the orange,
        // enabled label. Any other value, for example 42, shows "42秒后可重新获取" in grey and disables
        // the view.
        if (type != 5) {
            if (event.position == 60) {
                getCodeTv.text = "获取短信验证码"
                getCodeTv.setTextColor(ContextCompat.getColor(this, R.color.color_FF4E00))
                getCodeTv.isEnabled = true
            } else {
                getCodeTv.text = "${event.position}秒后可重新获取"
                getCodeTv.setTextColor(ContextCompat.getColor(this, R.color.color_b3b3b3))
                getCodeTv.isEnabled = false
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSmsTimerTwoEvent(event: SmsTimerTwoEvent) {
        // The mirror of `onSmsTimerEvent`, applied only in type 5. The two handlers never update
        // the label for the same screen.
        if (type == 5) {
            if (event.position == 60) {
                getCodeTv.text = "获取短信验证码"
                getCodeTv.setTextColor(ContextCompat.getColor(this, R.color.color_FF4E00))
                getCodeTv.isEnabled = true
            } else {
                getCodeTv.text = "${event.position}秒后可重新获取"
                getCodeTv.setTextColor(ContextCompat.getColor(this, R.color.color_b3b3b3))
                getCodeTv.isEnabled = false
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginSuccessEvent(event: LoginSuccessEvent) {
        // Posted by `loadUser` (here or on another registered screen). It closes this code screen.
        finish()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSendCodeEvent(event: SendCodeEvent) {
        // The matching timer is started before the send request. The countdown therefore runs even
        // if the request fails or returns a non-zero code.
        if (type == 5) {
            App.instance.initTimer2()
            sendNewInvalidCodeSms(phoneStr)
        } else {
            App.instance.startTimer()
            sendInvalidCodeSms(phoneStr)
        }
    }

    /**
     * A message with `what` equal to 1 puts `obj` as text into `codeEt`. That text change goes
     * through the `TextWatcher`, so six characters submit the code automatically.
     */
    private val mHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
            if (msg != null && msg.what == 1) {
                val code = msg.obj.toString()
                codeEt.setText(code)
            }
        }
    }
}
