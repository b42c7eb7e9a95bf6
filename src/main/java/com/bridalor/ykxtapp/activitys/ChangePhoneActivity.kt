/*
 * Runs the first step of changing the account's phone number: the user types a new number, and the
 * go button is enabled only when the text is 11 characters long and passes PhoneUtil.isMobileNO. A
 * click asks the server through phoneIsReg whether that number is already registered. Code 0 opens
 * IdentifyingCodeActivity with type 5, the received oldSign and the new number, while code 1000
 * shows a toast. EventBus registration in initView is paired with unregistration in onDestroy.
 */
package com.bridalor.ykxtapp.activitys

import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View

import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.entity.RespBaseInfo
import com.bridalor.ykxtapp.event.UpdatePhoneEvent
import com.bridalor.ykxtapp.utils.ButtonUtils
import com.bridalor.ykxtapp.utils.PhoneUtil
import com.bridalor.ykxtapp.utils.ToastUtil
import com.bridalor.ykxtapp.utils.ToolUtils
import com.bridalor.ykxtapp.utils.http.BaseObserver
import com.bridalor.ykxtapp.utils.http.RetrofitFactory
import com.bridalor.ykxtapp.utils.http.exception.ApiException

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_change_phone_one.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * des ：更改手机号
 */
class ChangePhoneActivity : BaseActivity(), View.OnClickListener {
    /**
     * Stays empty unless the launching intent carries an "oldSign" extra, and is forwarded
     * unchanged to the next screen.
     */
    private var oldSign: String = ""

    /**
     * Any posted UpdatePhoneEvent closes this screen on the main thread, and the event's content
     * is not read.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdatePhoneEvent(updatePhoneEvent: UpdatePhoneEvent) {
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the registration made in initView, so the bus holds no reference to the
        // destroyed activity.
        EventBus.getDefault().unregister(this)
    }

    override fun getContentView(): Int {
        return R.layout.activity_change_phone_one
    }

    override fun initView() {
        EventBus.getDefault().register(this)
        setTitle("更换手机号")
        isVisibleBack(true, 0, this)
    }

    override fun initListener() {
        goTv.setOnClickListener(this)
        phoneEt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Recomputed on every edit from the full text: "1381234" (7 characters) disables
                // the button, as does an 11-character string that fails isMobileNO.
                goTv.isEnabled = !(phoneEt.text.toString().length != 11 || !PhoneUtil.isMobileNO(phoneEt.text.toString()))
                // The toast fires only at exactly 11 characters, so partial input gets no warning,
                // and each edit that keeps an invalid 11-character value shows it again.
                if (phoneEt.text.toString().length == 11 && !goTv.isEnabled) {
                    ToastUtil.showShort(this@ChangePhoneActivity, R.string.please_enter_the_correct_mobile_phone_number)
                }
            }

            override fun afterTextChanged(s: Editable) {

            }
        })
    }

    override fun initData() {
        if (intent.hasExtra("oldSign")) oldSign = intent.getStringExtra("oldSign")
    }

    override fun onClick(v: View?) {
        // Drops rapid repeat clicks, so one tap cannot send the registration check twice.
        if (ButtonUtils.isFastDoubleClick()) return
        when (v?.id) {
            R.id.ll_back ->{
                ToolUtils.HideKeyboard(v)
                finish()
            }
            R.id.goTv -> {
                ToolUtils.HideKeyboard(v)
                checkNewPhone()
            }
            else -> {

            }
        }
    }

    fun checkNewPhone() {
        // The request runs on the io scheduler and its result is handled on the main thread.
        RetrofitFactory.getFactory().createService().phoneIsReg(phoneEt.text.toString())
                .compose(this.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<RespBaseInfo>(this@ChangePhoneActivity) {
                    override fun onSuccess(t: RespBaseInfo?) {
                        // A null response or any code other than 0 or 1000 leaves the screen
                        // unchanged.
                        if (t != null && t.code == 0) {
                            startActivity(Intent(this@ChangePhoneActivity, IdentifyingCodeActivity::class.java)
                                    .putExtra("type", 5).putExtra("oldSign", oldSign)
                                    .putExtra("phone", phoneEt.text.toString()))
                        } else if (t != null && t.code == 1000) {
                            ToastUtil.showShort(this@ChangePhoneActivity, "该手机号已被注册")
                        }
                    }

                    override fun onFail(e: ApiException) {

                    }
                })
    }
}
