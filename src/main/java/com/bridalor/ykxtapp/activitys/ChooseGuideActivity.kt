/*
 * Guide screen with two entry buttons, which on first run also shows a consent popup. initData
 * checks the stored "isAgree" flag and, if it is unset, shows ChooseServiceWindow after 500 ms.
 * Accepting reports the grant to UMConfigure, stores the flag and starts the SDKs through App,
 * while declining reports the refusal and exits the app. The left button opens GuideOneActivity,
 * and the right button routes on App.instance.user_2 and its tag. The activity is registered on
 * EventBus from initView to onDestroy and finishes itself when a login-success or guide-close
 * event arrives.
 */
package com.bridalor.ykxtapp.activitys

import android.content.Intent
import android.os.Handler
import android.view.Gravity
import android.view.View

import vellador.zhixing.com.vellador.utils.SPUtils

import com.bridalor.ykxtapp.App
import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.event.GuideCloseEvent
import com.bridalor.ykxtapp.event.LoginSuccessEvent
import com.bridalor.ykxtapp.utils.AppManager
import com.bridalor.ykxtapp.utils.MPermissionUtils
import com.bridalor.ykxtapp.views.popwindow.ChooseServiceWindow
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure

import kotlinx.android.synthetic.main.activity_guide.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ChooseGuideActivity : BaseActivity() {
    private var servicePopWindow: ChooseServiceWindow? = null
    override fun getContentView(): Int {
        return R.layout.activity_guide
    }

    override fun initView() {
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this)
    }

    override fun initListener() {
        leftTv.setOnClickListener(this)
        rightTv.setOnClickListener(this)
    }

    override fun initData() {
        val isAgree = SPUtils.getBooleanPreference(this, "jswApp", "isAgree", false)
        if (!isAgree) {
            // Posts to the current thread's looper, so the popup appears 500 ms after data init
            // rather than synchronously.
            Handler().postDelayed({
                showServicePop() }, 500)
        }
    }


    override fun onClick(p0: View?) {
        when (p0?.id) {
            R.id.leftTv -> {
                MobclickAgent.onEvent(this, "event014")
                startActivity(Intent(this, GuideOneActivity::class.java).putExtra("isLogin", true))
            }
            R.id.rightTv -> {
                MobclickAgent.onEvent(this, "event015")
                // With no user, SMS login opens; a user without a tag goes through the guide flow;
                // a user with a tag goes straight to MainActivity.
                if (App.instance.user_2 == null) {
                    App.instance.loginType = 0
                    startActivity(Intent(this, SmsLoginActivity::class.java))
                }else{
                    if(App.instance.user_2!!.tag == null){
                        App.instance.loginType = 0
                        startActivity(Intent(this, GuideOneActivity::class.java).putExtra("isLogin", true))
                    }else{
                        startActivity(Intent(this, MainActivity::class.java))
                    }
                }
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwards permission results to MPermissionUtils after the default handling.
        MPermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    fun showServicePop() {
        // Prevents stacking a second popup while one is already showing.
        if (servicePopWindow != null && servicePopWindow!!.isShowing) {
            return
        }
        // This listener gets clicks from the popup's own views; its leftTv and rightTv cases are
        // handled here, separately from the activity's onClick.
        servicePopWindow = ChooseServiceWindow(this@ChooseGuideActivity, View.OnClickListener {
            when (it.id) {
                R.id.leftTv -> {
                    UMConfigure.submitPolicyGrantResult(this@ChooseGuideActivity, false)
                    // The refusal is reported before AppManager exits the app.
                    AppManager.getInstance().appExit()
                    finish()
                }
                R.id.rightTv -> {
                    UMConfigure.submitPolicyGrantResult(this@ChooseGuideActivity, true)
                    // Storing the flag stops initData from showing the popup again; in this
                    // activity the SDK initialisation runs only on this accept path.
                    SPUtils.setBooleanPreferences(this@ChooseGuideActivity, "jswApp", "isAgree", true)
                    App.instance.initJiGuang()
                    App.instance.initUmeng()
                    App.instance.initCc()
                    // Only accepting dismisses the popup; the two document links open WebsActivity
                    // and leave it showing.
                    servicePopWindow?.dismiss()
                }
                R.id.userAgreementTv -> {
                    startActivity(Intent(this@ChooseGuideActivity, WebsActivity::class.java).putExtra("title", "服务协议").putExtra("webUrl", "file:///android_asset/UserAgreement.html"))
                }
                R.id.privateProtocolTv -> {
                    startActivity(Intent(this@ChooseGuideActivity, WebsActivity::class.java).putExtra("title", "隐私政策").putExtra("webUrl", "file:///android_asset/PrivacyProtocol.html"))
                }
            }
        })
        servicePopWindow?.showAtLocation(ll_parent, Gravity.CENTER, 0, 0)
    }

    override fun onDestroy() {
        // Unregistered before super.onDestroy so no event reaches a destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy()
    }

    /**
     * Delivered on the main thread; a login completed elsewhere closes this guide.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginSuccessEvent(event: LoginSuccessEvent) {
        finish()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGuideCloseEvent(event: GuideCloseEvent) {
        finish()
    }
}
