/*
 * Confirmation step of account cancellation. The cancel button stays disabled and grey until the
 * trimmed statement text exactly matches a fixed sentence; then it turns orange and clickable.
 * Tapping it hides the keyboard and sends the cancellation request on the io scheduler, with
 * results delivered on the main thread and the subscription tied to this activity's lifecycle. On
 * code 0 it clears the session held in App and in the "jswApp" preferences, posts an
 * AccountCancelEvent, opens the success screen and closes. Otherwise it shows the server message
 * as a toast, if there is one.
 */
package com.bridalor.ykxtapp.activitys

import android.text.Editable
import android.text.TextWatcher
import android.view.View

import androidx.core.content.ContextCompat

import vellador.zhixing.com.vellador.utils.SPUtils

import com.alibaba.android.arouter.launcher.ARouter
import com.bridalor.ykxtapp.App
import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.entity.RespBaseInfo
import com.bridalor.ykxtapp.event.AccountCancelEvent
import com.bridalor.ykxtapp.utils.ButtonUtils
import com.bridalor.ykxtapp.utils.ToolUtils
import com.bridalor.ykxtapp.utils.http.BaseObserver
import com.bridalor.ykxtapp.utils.http.RetrofitFactory
import com.bridalor.ykxtapp.utils.http.exception.ApiException

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_acount_cancel_next.*

import org.greenrobot.eventbus.EventBus

class AccountCancelNextActivity : BaseActivity() {
    override fun getContentView(): Int {
        return R.layout.activity_acount_cancel_next
    }

    override fun initView() {
    }

    override fun initListener() {
        backIv.setOnClickListener(this)
        cancelTv.setOnClickListener(this)
        statementEt.addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(p0: Editable?) {

            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            // The whole field is checked again on every edit, so typing or deleting can switch the
            // button either way. Trim ignores only leading and trailing spaces; the rest must
            // match character for character.
            override fun onTextChanged(p0: CharSequence?,p1 : Int,p2: Int,p3: Int) {
                val statement = statementEt.text.toString()
                if (statement.trim() == "我已了解风险并确定注销预考学堂账户"){
                    cancelTv.isEnabled = true
                    cancelTv.setBackgroundResource(R.drawable.shape_ellipse_solid_ff4e00_24dp)
                    cancelTv.setTextColor(ContextCompat.getColor(this@AccountCancelNextActivity,R.color.white))
                }else{
                    cancelTv.isEnabled = false
                    cancelTv.setBackgroundResource(R.drawable.shape_ellipse_solid_e4e4e4_24dp)
                    cancelTv.setTextColor(ContextCompat.getColor(this@AccountCancelNextActivity,R.color.color_999999))
                }
            }

        })
    }

    override fun initData() {
    }

    override fun onClick(v: View) {
        // A tap that ButtonUtils reports as a fast repeat is dropped entirely, and the keyboard is
        // not hidden either.
        if (ButtonUtils.isFastDoubleClick()) return
        ToolUtils.HideKeyboard(v)
        when(v.id){
            R.id.backIv -> finish()
            R.id.cancelTv -> removeUser()
        }
    }

    private fun removeUser(){
        // Each tap on an enabled button sends a new request, because the button is not disabled
        // while a request is running.
        RetrofitFactory.getFactory()
            .createService()
            .accountCancelled()
            .compose(bindToLifecycle<RespBaseInfo>())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<RespBaseInfo>(this) {

                override fun onSuccess(t: RespBaseInfo?) {
                    // Only code 0 counts as success. A null response or any other code goes to the
                    // toast branch.
                    if (null != t && t.code == 0){
                        App.getInstance().token = ""
                        App.getInstance().ccToken = ""
                        App.getInstance().user = null
                        App.getInstance().newsPraiseList.clear()
                        // Each stored session value is overwritten with an empty string rather
                        // than removed from the "jswApp" file.
                        SPUtils.setStringPreferences(this@AccountCancelNextActivity, "jswApp", "user", "")
                        SPUtils.setStringPreferences(this@AccountCancelNextActivity, "jswApp", "token", "")
                        SPUtils.setStringPreferences(this@AccountCancelNextActivity, "jswApp", "ccToken", "")
                        SPUtils.setStringPreferences(this@AccountCancelNextActivity, "jswApp", "guideId", "")
                        SPUtils.setStringPreferences(this@AccountCancelNextActivity, "jswApp", "refreshToken", "")
                        SPUtils.setStringPreferences(this@AccountCancelNextActivity, "jswApp", "exam_subject_id", "")
                        SPUtils.setStringPreferences(this@AccountCancelNextActivity, "jswApp", "exam_subject_name", "")
                        SPUtils.setStringPreferences(this@AccountCancelNextActivity, "jswApp", "interview_time", "")
                        // The event is posted before the success screen opens, so subscribers
                        // learn of the cancellation while this activity still exists.
                        EventBus.getDefault().post(AccountCancelEvent())
                        ARouter.getInstance().build("/app/personal/AccountCancelSuccessActivity").navigation()
                        finish()
                    }else{
                        // A failed response without a message fails silently.
                        if (null == t || null == t.message){
                            return
                        }
                        toast(t.message)
                    }
                }

                // Nothing happens here on failure; the button stays enabled, so another tap sends
                // a fresh request.
                override fun onFail(e: ApiException?) {
                }
            })
    }
}
