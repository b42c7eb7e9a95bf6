/*
 * Shows a blocking dialog-style screen that forces the user to log out. initData picks the message
 * from the "code" extra: 401 with "isLiving" means the account is watching a course elsewhere,
 * plain 401 means the session expired, and anything else means another device logged in.
 * Confirming clears the session in App and in the "jswApp" preferences, posts
 * MainCheckItemEvent(0), sets loginType to 1 and opens SmsLoginActivity.
 */
package com.bridalor.ykxtapp.activitys

import android.content.Intent
import android.view.View
import android.widget.TextView

import vellador.zhixing.com.vellador.utils.SPUtils

import com.bridalor.ykxtapp.App
import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.event.MainCheckItemEvent
import com.bridalor.ykxtapp.utils.ButtonUtils

import org.greenrobot.eventbus.EventBus

class LoginOutDialogActivity : BaseActivity() {
    override fun getContentView(): Int {
        return R.layout.activity_dialog
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_sure -> {
                // Ignores rapid repeat taps so the logout and navigation do not run twice.
                if (ButtonUtils.isFastDoubleClick()) {
                    return
                }
                App.instance.token = ""
                App.instance.ccToken = ""
                App.instance.user = null
                SPUtils.setStringPreferences(this, "jswApp", "guideId", "")
                SPUtils.setStringPreferences(this, "jswApp", "user", "")
                SPUtils.setStringPreferences(this, "jswApp", "token", "")
                SPUtils.setStringPreferences(this, "jswApp", "ccToken", "")
                SPUtils.setStringPreferences(this, "jswApp", "refreshToken", "")
                // This is a plain post, not a sticky one, so only subscribers registered right now
                // receive it.
                EventBus.getDefault().post(MainCheckItemEvent(0))
                // LoadingActivity opens MainActivity only when loginType is 0, so this value
                // changes where a later splash routes.
                App.instance.loginType = 1
                // SINGLE_TOP reuses an SmsLoginActivity that is already on top instead of stacking
                // a second one.
                startActivity(Intent(this@LoginOutDialogActivity, SmsLoginActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP))
                finish()
            }
        }
    }

    /**
     * The empty override swallows Back, so the confirm button is the only way out.
     */
    override fun onBackPressed() {
    }

    override fun initData() {
        when {
            // A missing "code" defaults to 0, which falls through to the other-device message.
            intent.getIntExtra("code", 0) == 401 -> {
                when {
                    intent.hasExtra("isLiving") -> findViewById<TextView>(R.id.btn_title).text = "您的账号已在其它地方进行看课操作，如非本人操作请及时更换密码～"
                    else -> findViewById<TextView>(R.id.btn_title).text = "当前帐号已过期\n请重新登录"
                }
            }
            else -> findViewById<TextView>(R.id.btn_title).text = "当前帐号已在其他设备登录\n请重新登录"
        }
    }

    override fun initListener() {
        findViewById<TextView>(R.id.btn_sure).setOnClickListener(this)
    }

    override fun initView() {
    }

    override fun initImmersionBar() {
        super.initImmersionBar()
        mImmersionBar?.statusBarDarkFont(false)?.statusBarColor(R.color.color_20000000)?.init()
    }
}
