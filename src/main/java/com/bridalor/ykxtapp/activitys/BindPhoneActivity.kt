/*
 * Collects a mobile number and, once it is valid, opens IdentifyingCodeActivity with the number,
 * type 2 and the unionId received from the caller. The login button is enabled only for 11
 * characters that also pass PhoneUtil.isMobileNO. The screen subscribes to EventBus from initView
 * until onDestroy, and a LoginSuccessEvent finishes it.
 */
package com.bridalor.ykxtapp.activitys

import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.event.LoginSuccessEvent
import com.bridalor.ykxtapp.utils.PhoneUtil
import com.bridalor.ykxtapp.utils.ToastUtil
import com.umeng.analytics.MobclickAgent

import kotlinx.android.synthetic.main.activity_bind_phone.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 绑定手机号
 */
class BindPhoneActivity : BaseActivity() {
    /**
     * This stays empty when the intent has no "unionId" extra, and it is forwarded either way.
     */
    var unionId = ""

    override fun getContentView(): Int =
        R.layout.activity_bind_phone

    override fun initView() {
        // initView runs once from BaseActivity.onCreate, which pairs this with the unregister call
        // in onDestroy.
        EventBus.getDefault().register(this)
    }

    override fun initListener() {
        loginTv.setOnClickListener(this)
        backIv.setOnClickListener(this)
        phoneEt.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {}

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                // beforeTextChanged runs on every edit, so this event is logged once per keystroke
                // or paste.
                MobclickAgent.onEvent(this@BindPhoneActivity,"event007")
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // For example, ten digits leave the button disabled with no toast, while eleven
                // characters that fail isMobileNO disable it and show the toast below.
                loginTv.isEnabled = phoneEt.text.toString().length == 11 && PhoneUtil.isMobileNO(phoneEt.text.toString())
                // The warning appears only when exactly 11 characters are present, not on each
                // shorter or longer input.
                if (phoneEt.text.toString().length == 11) {
                    if (loginTv.isEnabled == false) {
                        ToastUtil.showShort(this@BindPhoneActivity, R.string.please_enter_the_correct_mobile_phone_number)
                    }
                }
            }
        })
    }

    override fun initData() {
        if (intent.hasExtra("unionId")) {
            unionId = intent.getStringExtra("unionId")
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.backIv -> finish()
            R.id.loginTv -> {
                MobclickAgent.onEvent(this@BindPhoneActivity, "event008")
                val intent = Intent(this@BindPhoneActivity, IdentifyingCodeActivity::class.java)
                // The type value 2 and unionId go to the code screen together with the number.
                startActivity(intent.putExtra("phone", phoneEt.text.toString()).putExtra("type", 2).putExtra("unionId", unionId))
            }
        }
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()

    }

    /**
     * MAIN delivery makes finish() run on the UI thread, whichever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginSuccessEvent(event: LoginSuccessEvent) {
        finish()
    }
}
