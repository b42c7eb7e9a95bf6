/*
 * Runs the phone-number login screen, which forwards to code or password login and also drives a
 * WeChat login. The phone field gates the login button, and clicks are routed through onClick by
 * view id. A WeChat tap starts the WeChat SDK login. Its result comes back as a MessageEvent over
 * EventBus and goes to wechatLogin, which stores the tokens and then calls loadUser to store the
 * user and pick the next screen. EventBus registration in initListener must be paired with the
 * unregister in onDestroy, and a LoginSuccessEvent from any screen closes this one.
 */
package com.bridalor.ykxtapp.activitys

import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Toast

import vellador.zhixing.com.vellador.utils.SPUtils
import vellador.zhixing.com.vellador.utils.wechat.WxUtils

import com.bridalor.ykxtapp.App
import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.entity.RespUserBean
import com.bridalor.ykxtapp.entity.RespWeChatCodeBean
import com.bridalor.ykxtapp.event.LoginSuccessEvent
import com.bridalor.ykxtapp.event.MessageEvent
import com.bridalor.ykxtapp.utils.AppManager
import com.bridalor.ykxtapp.utils.PhoneUtil
import com.bridalor.ykxtapp.utils.ToastUtil
import com.bridalor.ykxtapp.utils.ToolUtils
import com.bridalor.ykxtapp.utils.http.BaseObserver
import com.bridalor.ykxtapp.utils.http.RetrofitFactory
import com.bridalor.ykxtapp.utils.http.exception.ApiException
import com.google.gson.Gson
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.umeng.analytics.MobclickAgent

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_sms_login.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Acts as the click listener for every control itself, so each new clickable view needs both a
 * setOnClickListener call and a branch in onClick.
 */
class SmsLoginActivity : BaseActivity() {

    override fun getContentView(): Int {
        return R.layout.activity_sms_login
    }

    /**
     * Stays null until initView runs, which is why the WeChat branch checks it before use.
     */
    private var iwxapi: IWXAPI? = null

    override fun initImmersionBar() {
        super.initImmersionBar()
        // Turns off the immersion bar's keyboard adjustment for this screen and applies the bar
        // settings.
        mImmersionBar?.keyboardEnable(false)?.init()
    }

    override fun initView() {
        // The same app id is passed to both createWXAPI and registerApp, so they must be changed
        // together.
        iwxapi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true)
        iwxapi?.registerApp("YOUR_WECHAT_APP_ID")
    }

    override fun initListener() {
        // Registration happens here, not in initView, and is undone in onDestroy, so both
        // subscriber methods below only receive events while the activity exists.
        EventBus.getDefault().register(this)
        loginTv.setOnClickListener(this)
        backRl.setOnClickListener(this)
        agreementTv.setOnClickListener(this)
        privateTv.setOnClickListener(this)
        psdLoginTv.setOnClickListener(this)
        wxLoginIv.setOnClickListener(this)
        phoneEt.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                // Fires before every edit, so the analytics event is logged once per keystroke,
                // not once per session.
                MobclickAgent.onEvent(this@SmsLoginActivity, "event002")
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Recomputed on each change, for example 10 digits leaves the button disabled, and
                // 11 digits that PhoneUtil.isMobileNO rejects also disable it.
                loginTv.isEnabled =
                    phoneEt.text.toString().length == 11 && PhoneUtil.isMobileNO(phoneEt.text.toString())
                // The toast is limited to exactly 11 characters, so a partly typed number does not
                // raise it, but every edit that keeps 11 invalid characters raises it again.
                if (phoneEt.text.toString().length == 11) {
                    if (!loginTv.isEnabled) {
                        ToastUtil.showShort(
                            this@SmsLoginActivity,
                            R.string.please_enter_the_correct_mobile_phone_number
                        )
                    }
                }
            }
        })
    }

    /**
     * Holds the name of the calling screen and stays empty when the intent carries no "from"
     * extra, so the back-navigation toasts then never show.
     */
    private var from: String = ""
    override fun initData() {
        if (intent.hasExtra("from")) {
            from = intent.getStringExtra("from")
        }
    }

    override fun onClick(v: View?) {
        // Hides the keyboard before any branch runs, including for ids that match no branch.
        ToolUtils.HideKeyboard(v)
        when (v?.id) {
            R.id.backRl -> {
                if (from == "CourseDetailActivity") {
                    toast("为了购买后正常给您开课，请先登录哦~")
                }
                finish()
            }
            R.id.agreementTv -> {
                MobclickAgent.onEvent(this, "event004")
                startActivity(
                    Intent(this, WebsActivity::class.java)
                        .putExtra("title", "预考学堂协议")
                        .putExtra("webUrl", "file:///android_asset/UserAgreement.html")
                )
            }
            R.id.privateTv -> {
                MobclickAgent.onEvent(this, "event005")
                startActivity(
                    Intent(this, WebsActivity::class.java)
                        .putExtra("title", "隐私政策")
                        .putExtra("webUrl", "file:///android_asset/PrivacyProtocol.html")
                )
            }
            R.id.psdLoginTv -> {
                MobclickAgent.onEvent(this, "event001")
                startActivity(
                    Intent(this, PasswordLoginActivity::class.java)
                        .putExtra("phone", phoneEt.text.toString())
                )
            }
            // The button is only enabled for a valid 11-digit number. Type 0 is the value this
            // screen sends to the verification-code screen.
            R.id.loginTv -> {
                startActivity(
                    Intent(this, IdentifyingCodeActivity::class.java)
                        .putExtra("phone", phoneEt.text.toString())
                        .putExtra("type", 0)
                )
            }
            R.id.wxLoginIv -> {
                MobclickAgent.onEvent(this, "event003")
                // The login result is not returned here; it comes back later through
                // onMessageEvent.
                if (iwxapi != null && iwxapi!!.isWXAppInstalled) {
                    WxUtils.wxLogin(iwxapi!!)
                } else {
                    ToastUtil.showShort(this, "请先安装微信！")
                }

            }
        }
    }

    //微信登录
    private fun wechatLogin(wechatcode: String) {
        // bindToLifecycle ties the request to this activity's lifecycle. The call runs on the io
        // scheduler and its result is delivered on the main thread, so views and startActivity can
        // be used in the callbacks.
        RetrofitFactory.getFactory().createService().wechatLogin(wechatcode)
            .compose(bindToLifecycle()).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<RespWeChatCodeBean>(this) {
                override fun onSuccess(t: RespWeChatCodeBean?) {
                    if (t != null) {
                        // A 62002 response with a unionId sends the user to bind a phone number,
                        // and the return skips the token handling and message toast below.
                        if (t.code == 62002 && t.extra != null && t.extra.unionId != null) {
                            startActivity(
                                Intent(
                                    this@SmsLoginActivity,
                                    BindPhoneActivity::class.java
                                ).putExtra("unionId", t.extra.unionId)
                            )
                            return
                        }
                        if (t.code == 0) {
                            // A code of 0 without an access_token falls through to the message
                            // toast instead of logging in.
                            if (t.data != null && t.data.access_token != null) {
                                // The access token is kept only in memory at this point. It is
                                // written to preferences in loadUser once the user fetch succeeds,
                                // while ccToken and refreshToken are persisted immediately.
                                App.instance.token = t.data.access_token
                                App.instance.ccToken = t.data.cc_token
                                SPUtils.setStringPreferences(
                                    this@SmsLoginActivity,
                                    "jswApp",
                                    "ccToken",
                                    t.data.cc_token
                                )
                                if (t.data.refresh_token != null) {
                                    SPUtils.setStringPreferences(
                                        this@SmsLoginActivity, "jswApp", "refreshToken",
                                        t.data.refresh_token
                                    )
                                }
                                // Continues login by fetching the user; this screen finishes only
                                // from inside loadUser's success path.
                                loadUser()
                                return
                            }
                        }
                        // Reached for any code other than the two handled above, or a 0 code
                        // without a token, and shows the server message when it is non-empty.
                        if (t.message != null && t.message.length > 0) {
                            toast(t.message)
                        }
                    }
                }

                override fun onFail(e: ApiException?) {

                }
            })
    }

    private fun loadUser() {
        val mApiService = RetrofitFactory.getFactory().createService()
        // Runs only after wechatLogin has set App.instance.token, which is persisted below
        // alongside the user.
        mApiService.user
            .compose(bindToLifecycle()).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<RespUserBean?>(this) {
                override fun onSuccess(t: RespUserBean?) {
                    // A non-zero code or a null body leaves the screen open with nothing stored.
                    if (t != null && t.code == 0) {
                        App.instance.user = t.data
                        SPUtils.setStringPreferences(
                            this@SmsLoginActivity,
                            "jswApp",
                            "user",
                            Gson().toJson(t.data).toString()
                        )
                        SPUtils.setStringPreferences(
                            this@SmsLoginActivity,
                            "jswApp",
                            "token",
                            App.instance.token
                        )
                        ToolUtils.HideKeyboard(phoneEt)
                        // A user with a non-empty tag goes to the main screen. A null or empty tag
                        // sends the user to GuideOneActivity with isLogin set, and no
                        // LoginSuccessEvent is posted.
                        if (App.instance.user!!.tag != null && App.instance.user!!.tag.length > 0) {
                            // A login type of 0 always opens a new MainActivity.
                            if (App.instance.loginType == 0) {
                                startActivity(
                                    Intent(
                                        this@SmsLoginActivity,
                                        MainActivity::class.java
                                    )
                                )
                            }
                            // For other login types MainActivity is started when AppManager
                            // tracks none, so closing this screen leaves a main screen behind.
                            if (App.instance.loginType != 0 && AppManager.getInstance().getActivity(MainActivity::class.java) == null) {
                                startActivity(
                                    Intent(
                                        this@SmsLoginActivity,
                                        MainActivity::class.java
                                    )
                                )
                            }
                            // Every registered subscriber receives this, including this activity
                            // through onLoginSuccessEvent, which also calls finish.
                            EventBus.getDefault().post(LoginSuccessEvent())
                        } else {
                            startActivity(
                                Intent(
                                    this@SmsLoginActivity,
                                    GuideOneActivity::class.java
                                ).putExtra("isLogin", true)
                            )
                        }
                        // Closes this screen on both the main-screen and guide paths once the user
                        // is stored.
                        finish()
                    }
                }

                override fun onFail(e: ApiException?) {

                }
            })

    }


    override fun onDestroy() {
        // Unregisters before super.onDestroy so no event is delivered to a destroyed activity.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * Lets a login finished on another screen, such as the code or password screens, close this
     * one on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginSuccessEvent(event: LoginSuccessEvent) {
        finish()
    }

    /**
     * 微信登录回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent) {

        // Only type 200 events are handled. Code 201 carries the WeChat authorization code, and
        // any other code shows its data as a toast.
        if (event.type == 200) {
            val code = event.data
            when (event.code) {
                //微信登录
                201 -> {
                    wechatLogin(code)

                }
                else -> {
                    Toast.makeText(this, code, Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    override fun onBackPressed() {
        // The default back handling runs first, so the reminder toast is raised while the screen
        // is already closing, the same as the backRl button's reminder.
        super.onBackPressed()
        if (from == "CourseDetailActivity") {
            toast("为了购买后正常给您开课，请先登录哦~")
        }
    }

}
